// Stand-in for CDT: the run control for GDB 7.12 and later.
package org.eclipse.cdt.dsf.gdb.service;

import org.eclipse.cdt.dsf.mi.service.MIRunControl;
import org.eclipse.cdt.dsf.service.DsfSession;

/**
 * Run control of a gdb session, which debugs a single process.
 */
public class GDBRunControl_7_12 extends MIRunControl implements IReverseRunControl {

  /**
   * The run control of session.
   */
  public GDBRunControl_7_12(DsfSession session) {
    super(session);
  }

  /**
   * The execution context that commands resume: null, the whole single process.
   */
  protected Object getContextToSuspend() {
    return null;
  }
}
