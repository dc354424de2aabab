// Stand-in for CDT: the service name of a debug session's command control.
package org.eclipse.cdt.dsf.debug.service.command;

/**
 * Command control service, which sends commands to the debugger.
 */
public interface ICommandControlService {
}
