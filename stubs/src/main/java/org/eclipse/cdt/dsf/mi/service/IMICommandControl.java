// Stand-in for CDT: the command control over GDB/MI.
package org.eclipse.cdt.dsf.mi.service;

import org.eclipse.cdt.dsf.debug.service.command.ICommandControlService;
import org.eclipse.cdt.dsf.mi.service.command.CommandFactory;

/**
 * Command control that sends GDB/MI commands.
 */
public interface IMICommandControl extends ICommandControlService {

  /**
   * The factory of the commands this control sends.
   */
  CommandFactory getCommandFactory();
}
