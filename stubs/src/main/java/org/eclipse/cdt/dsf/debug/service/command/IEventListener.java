// Stand-in for CDT: a listener for the debugger's events.
package org.eclipse.cdt.dsf.debug.service.command;

/**
 * Receives what the debugger reports.
 */
public interface IEventListener {

  /**
   * Called with each output of the debugger that the command control parses.
   */
  void eventReceived(Object output);
}
