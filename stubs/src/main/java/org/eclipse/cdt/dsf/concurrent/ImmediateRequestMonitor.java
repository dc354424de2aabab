// Stand-in for CDT: a request monitor that completes on the thread that calls done().
package org.eclipse.cdt.dsf.concurrent;

/**
 * Request monitor that completes at once, on the calling thread.
 */
public class ImmediateRequestMonitor extends RequestMonitor {

  /**
   * A monitor that reports to parent.
   */
  public ImmediateRequestMonitor(RequestMonitor parent) {
    super(parent);
  }
}
