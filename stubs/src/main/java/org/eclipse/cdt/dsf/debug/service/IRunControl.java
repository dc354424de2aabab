// Stand-in for CDT: the run control service of a debug session.
package org.eclipse.cdt.dsf.debug.service;

import org.eclipse.cdt.dsf.concurrent.RequestMonitor;

/**
 * Run control service, set up and shut down through request monitors.
 */
public interface IRunControl {

  /**
   * Sets the service up; completes requestMonitor when done.
   */
  void initialize(RequestMonitor requestMonitor);

  /**
   * Shuts the service down; completes requestMonitor when done.
   */
  void shutdown(RequestMonitor requestMonitor);
}
