// Stand-in for CDT: a debugger command, whose result type is V.
package org.eclipse.cdt.dsf.debug.service.command;

/**
 * A command for the debugger.
 */
public interface ICommand<V> {

  /**
   * The command's text in the debugger's language, GDB/MI.
   */
  String toMIText();
}
