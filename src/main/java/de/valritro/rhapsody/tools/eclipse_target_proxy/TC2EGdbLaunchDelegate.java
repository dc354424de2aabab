/*
 * Runs the standard GDB launch, but supplies a services factory whose run control is
 * TC2EGDBRunControl.
 */
package de.valritro.rhapsody.tools.eclipse_target_proxy;

import org.eclipse.cdt.dsf.debug.service.IDsfDebugServicesFactory;
import org.eclipse.cdt.dsf.gdb.launching.GdbLaunchDelegate;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;

public class TC2EGdbLaunchDelegate extends GdbLaunchDelegate implements ILaunchConfigurationDelegate{

  @Override
  protected IDsfDebugServicesFactory newServiceFactory(ILaunchConfiguration config, String version) {
      // The GDB version and configuration pass through unchanged; only the factory class differs.
      return new TC2EServicesFactory(version, config);
    }
}
