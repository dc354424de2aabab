/*
 * Builds the usual GDB debug services, except that the run control service is the TC2E variant.
 */
package de.valritro.rhapsody.tools.eclipse_target_proxy;

import org.eclipse.cdt.dsf.debug.service.IRunControl;
import org.eclipse.cdt.dsf.gdb.service.GdbDebugServicesFactory;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.debug.core.ILaunchConfiguration;

public class TC2EServicesFactory extends GdbDebugServicesFactory {

  public TC2EServicesFactory(String version, ILaunchConfiguration config) {
    super(version, config);
  }

  @Override
  protected IRunControl createRunControlService(DsfSession session) {
      // The same run control class is returned for every version string the factory was given.
      return new TC2EGDBRunControl(session);
  }
}
