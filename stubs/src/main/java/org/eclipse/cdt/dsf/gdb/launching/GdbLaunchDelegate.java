// Stand-in for CDT: the launch delegate that debugs a C/C++ application under this machine's gdb.
package org.eclipse.cdt.dsf.gdb.launching;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.debug.service.IDsfDebugServicesFactory;
import org.eclipse.cdt.dsf.debug.service.IRunControl;
import org.eclipse.cdt.dsf.debug.service.command.ICommandControlService;
import org.eclipse.cdt.dsf.gdb.service.GdbDebugServicesFactory;
import org.eclipse.cdt.dsf.gdb.service.command.GDBControl_7_12;
import org.eclipse.cdt.dsf.mi.service.IMICommandControl;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;

/**
 * Starts gdb on the configured program and runs it under the run control of the services factory.
 */
public class GdbLaunchDelegate implements ILaunchConfigurationDelegate {

  /**
   * Debugs the program PROGRAM_NAME, relative to the location of the project PROJECT_ATTR, in a new
   * gdb whose process is added to launch; stops at main when DEBUGGER_STOP_AT_MAIN_SYMBOL is set.
   */
  @Override
  public void launch(ILaunchConfiguration config, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException {
    // mode and monitor go unused here; CDT's delegate honours both.
    IResource project = ResourcesPlugin.getWorkspace().getRoot().findMember(config.getAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", ""));
    IPath program = project == null ? null : project.getLocation().append(config.getAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", ""));
    if (program == null || !program.toFile().isFile()) {
      throw new CoreException(Status.error("No program to debug: " + program));
    }
    Process gdb;
    try {
      // Runs gdb from the PATH; CDT's delegate takes the debugger from the configuration.
      gdb = new ProcessBuilder("gdb", "--interpreter=mi2", "-q", program.toOSString())
          .directory(project.getLocation().toFile()).redirectErrorStream(true).start();
    } catch (IOException e) {
      throw new CoreException(Status.error("gdb does not start", e));
    }
    DsfSession session = new DsfSession();
    GDBControl_7_12 control = new GDBControl_7_12(session, gdb);
    session.registerService(new String[] { ICommandControlService.class.getName(), IMICommandControl.class.getName() }, control);
    launch.setAttribute(DebugPlugin.ATTR_CAPTURE_OUTPUT, "false");
    DebugPlugin.newProcess(launch, new LaunchedProcess(gdb), "gdb");
    boolean bStopAtMain = config.getAttribute("org.eclipse.cdt.launch.DEBUGGER_STOP_AT_MAIN_SYMBOL", false);
    // The stand-in does not ask gdb for its version.
    newServiceFactory(config, null).createService(IRunControl.class, session).initialize(new RequestMonitor(null) {
      @Override
      protected void handleSuccess() {
        if (bStopAtMain) {
          control.queueCommand(() -> "-break-insert -t main", null);
        }
        control.queueCommand(() -> "-exec-run", null);
      }
    });
  }

  /**
   * The factory of the session's services for gdb of the given version.
   */
  protected IDsfDebugServicesFactory newServiceFactory(ILaunchConfiguration config, String version) {
    return new GdbDebugServicesFactory(version, config);
  }

  /**
   * gdb's process as the launch sees it: without its streams, which the command control reads and
   * writes, and which debug.core would otherwise drain.
   */
  private static class LaunchedProcess extends Process {
    private final Process mGdb;

    LaunchedProcess(Process gdb) {
      mGdb = gdb;
    }

    @Override
    public OutputStream getOutputStream() {
      return OutputStream.nullOutputStream();
    }

    @Override
    public InputStream getInputStream() {
      return InputStream.nullInputStream();
    }

    @Override
    public InputStream getErrorStream() {
      return InputStream.nullInputStream();
    }

    @Override
    public int waitFor() throws InterruptedException {
      return mGdb.waitFor();
    }

    @Override
    public int exitValue() {
      return mGdb.exitValue();
    }

    @Override
    public void destroy() {
      mGdb.destroy();
    }

    @Override
    public ProcessHandle toHandle() {
      return mGdb.toHandle();
    }
  }
}
