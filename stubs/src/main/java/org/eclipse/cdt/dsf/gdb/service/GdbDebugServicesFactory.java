// Stand-in for CDT: the factory of a gdb session's services.
package org.eclipse.cdt.dsf.gdb.service;

import org.eclipse.cdt.dsf.debug.service.IDsfDebugServicesFactory;
import org.eclipse.cdt.dsf.debug.service.IRunControl;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * Creates the run control of a gdb session; other services are not stood in for.
 */
public class GdbDebugServicesFactory implements IDsfDebugServicesFactory {

  /**
   * A factory for the given gdb version and launch configuration.
   */
  public GdbDebugServicesFactory(String version, ILaunchConfiguration config) {
  }

  @Override
  public <V> V createService(Class<V> clazz, DsfSession session) {
    // Only IRunControl is made; CDT's factory also makes the other services.
    return clazz == IRunControl.class ? clazz.cast(createRunControlService(session)) : null;
  }

  /**
   * A new run control for session.
   */
  protected IRunControl createRunControlService(DsfSession session) {
    return new GDBRunControl_7_12(session);
  }
}
