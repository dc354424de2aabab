// Stand-in for CDT: the factory of GDB/MI commands.
package org.eclipse.cdt.dsf.mi.service.command;

import org.eclipse.cdt.dsf.debug.service.command.ICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIVarAssignInfo;
import org.eclipse.cdt.dsf.mi.service.command.output.MIVarCreateInfo;

/**
 * Makes GDB/MI commands. The contexts are not part of the text: gdb debugs a single process.
 */
public class CommandFactory {

  /**
   * -var-create: a variable object called name for expression, in the current frame.
   */
  public ICommand<MIVarCreateInfo> createMIVarCreate(Object context, String name, String expression) {
    return () -> "-var-create " + name + " * " + expression;
  }

  /**
   * -var-assign: sets the variable object name to value.
   */
  public ICommand<MIVarAssignInfo> createMIVarAssign(Object context, String name, String value) {
    return () -> "-var-assign " + name + " " + value;
  }

  /**
   * -exec-continue: resumes the program.
   */
  public ICommand<Void> createMIExecContinue(Object context) {
    return () -> "-exec-continue";
  }
}
