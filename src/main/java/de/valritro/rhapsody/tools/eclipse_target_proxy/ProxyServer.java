package de.valritro.rhapsody.tools.eclipse_target_proxy;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IProcess;

/**
 * The ProxyServer is responsible to handle the TCP requests sent by the Rhapsody plugin and to execute
 * the corresponding commands.
 */
public class ProxyServer implements Runnable{

  @Override
  public void run() {
    // Eclipse project path which was provided by the last OPEN_IDE_PROJECT command and
    // which is going to be used for all further operations.
    String sEclipseProject = "";  
    
    // print package (for debugging)
    System.out.println(getClass().getPackage().toString());
    
    ServerSocket TC2EServer = null;
    Socket connectionSocket = null;
    BufferedReader inFromTC2E;
    DataOutputStream  outToTC2E;

    try {
      // Binds to the loopback address only, so the proxy accepts connections from this machine
      // alone; a port already in use ends run() through the IOException handler.
      TC2EServer = new ServerSocket(ITC2EPluginConstants.SERVER_PORT, 50, InetAddress.getLoopbackAddress());
      // Connections are served one at a time; each accepted socket handles a single command and is
      // closed after its reply.
      while(true){
        connectionSocket = TC2EServer.accept();
        inFromTC2E = new BufferedReader(new InputStreamReader(connectionSocket.getInputStream()));
        outToTC2E = new DataOutputStream(connectionSocket.getOutputStream());
        
        final int BUFFER_SIZE = 200;
        char buffer[] = new char[BUFFER_SIZE];
        // A command must arrive in one read of at most 200 characters; a longer or split command
        // is parsed truncated or partial.
        int bytesRead = inFromTC2E.read(buffer, 0, BUFFER_SIZE);
        if(bytesRead > 0){
          // The string is compared exactly, so a trailing newline or NUL from the client makes the
          // equals checks fail and yields NOT_SUPPORTED.
          String strFromTC2E = new String(buffer, 0, bytesRead);
          System.out.println("FROM SERVER: " + strFromTC2E);
          
          try{
            // Parse command.
            if(strFromTC2E.equals(ITC2EPluginConstants.COMMAND_OPEN1)){
              if (closeProjects()){
                outToTC2E.writeBytes(ITC2EPluginConstants.RESPOND_OK);  
              }
              else{
                outToTC2E.writeBytes(ITC2EPluginConstants.RESPOND_ERROR);
              }
            }
            else if(strFromTC2E.startsWith(ITC2EPluginConstants.COMMAND_OPEN2_PREFIX)){
              // Extract the project name out of the command. First compute the start index of the project name.
              int projectNameBeginIndex = strFromTC2E.indexOf(ITC2EPluginConstants.COMMAND_OPEN2_PREFIX) + ITC2EPluginConstants.COMMAND_OPEN2_PREFIX.length();
              // The project path is remembered across connections and used by the later build and
              // execute commands.
              sEclipseProject = strFromTC2E.substring(projectNameBeginIndex);

              // Convert sEclipseProject to IProject and open it
              if (openProject(sEclipseProject)){
                outToTC2E.writeBytes(ITC2EPluginConstants.RESPOND_OK);
              }
              else if (sEclipseProject.contains("/")){
                sEclipseProject = sEclipseProject.replace("/", "\\");
                if (openProject(sEclipseProject)){
                  outToTC2E.writeBytes(ITC2EPluginConstants.RESPOND_OK);
                }
                else if (sEclipseProject.contains("\\")){
                  sEclipseProject = sEclipseProject.replace("\\", "/");
                  if (openProject(sEclipseProject)){
                    outToTC2E.writeBytes(ITC2EPluginConstants.RESPOND_OK);
                  }
                  else {
                    outToTC2E.writeBytes(ITC2EPluginConstants.RESPOND_ERROR);  
                  }
                }
                else {
                  outToTC2E.writeBytes(ITC2EPluginConstants.RESPOND_ERROR);
                }
              }
              else {
                outToTC2E.writeBytes(ITC2EPluginConstants.RESPOND_ERROR);
              }
            }
            else if(strFromTC2E.equals(ITC2EPluginConstants.COMMAND_BUILD)){
              // An empty project path means no OPEN_IDE_PROJECT with arguments has succeeded in
              // setting one yet, so build is refused.
              if (!sEclipseProject.equals("")){
                if (buildProject(sEclipseProject)){
                  outToTC2E.writeBytes(ITC2EPluginConstants.RESPOND_OK);  
                }
                else {
                  outToTC2E.writeBytes(ITC2EPluginConstants.RESPOND_ERROR);
                }
              }
              else {
                outToTC2E.writeBytes(ITC2EPluginConstants.RESPOND_ERROR);
              }
            }
            else if(strFromTC2E.equals(ITC2EPluginConstants.COMMAND_FLASH)){
              outToTC2E.writeBytes(ITC2EPluginConstants.RESPOND_NOT_SUPPORTED);
            }
            else if(strFromTC2E.equals(ITC2EPluginConstants.COMMAND_RUN)){
              outToTC2E.writeBytes(ITC2EPluginConstants.RESPOND_OK);
            }
            else if(strFromTC2E.startsWith(ITC2EPluginConstants.COMMAND_EXECUTE_PREFIX)){
              // Extract the test case name out of the command. Just split the command by the symbol "|". The test case
              // name is the fourth token.
              String commandArgs[] = strFromTC2E.split("\\" + ITC2EPluginConstants.COMMAND_ARGUMENT_SEPARATOR);
              // For "EXECUTE_TEST|a|b|name", split on "|" gives ["EXECUTE_TEST","a","b","name"],
              // so index 3 is the name; a command with fewer fields has none and is answered with ERROR.
              String sEclipseTestcase = commandArgs.length > 3 ? commandArgs[3] : null;
              
              if (sEclipseTestcase != null && !sEclipseProject.equals("")){
                if (debugProject(sEclipseProject, sEclipseTestcase)){
                  outToTC2E.writeBytes(ITC2EPluginConstants.RESPOND_OK);
                }
                else{
                  outToTC2E.writeBytes(ITC2EPluginConstants.RESPOND_ERROR);
                }
              }
              else {
                outToTC2E.writeBytes(ITC2EPluginConstants.RESPOND_ERROR);
              }
            }
            else if (strFromTC2E.equals("ABORT")){
              if (abortLaunches()){
                outToTC2E.writeBytes(ITC2EPluginConstants.RESPOND_OK);
              }
              else{
                outToTC2E.writeBytes(ITC2EPluginConstants.RESPOND_ERROR);
              }
            }
            else{
              outToTC2E.writeBytes(ITC2EPluginConstants.RESPOND_NOT_SUPPORTED);
            }
          }
          catch (SocketException e){
            e.printStackTrace();
          }
        }
        connectionSocket.close();
      }    
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        if (TC2EServer != null){
          TC2EServer.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  
  /**
   * Closes every workspace project; returns false at the first project that fails, leaving later
   * ones open.
   */
  public boolean closeProjects(){
    for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()){ 
        try {
          project.close(null);
        } catch (CoreException e) {
          e.printStackTrace();
          return false;
        }
      }
    return true;
  }

  /**
   * Terminates every launch that can still be terminated; returns false at the first launch that
   * fails, leaving later ones running.
   */
  public boolean abortLaunches(){
    for (ILaunch launch : DebugPlugin.getDefault().getLaunchManager().getLaunches()){
      try {
        if (launch.canTerminate()){
          launch.terminate();
        }
      } catch (CoreException e) {
        e.printStackTrace();
        return false;
      }
    }
    return true;
  }
  
  /**
   * Opens the first workspace project whose location equals path and refreshes it to infinite
   * depth; false if none matches or opening fails.
   */
  public boolean openProject(String path){
    boolean bSucc = false;
    for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()){ 
      if (project.getLocation().toOSString().equals(path)){
        try {
          project.open(null);
          project.refreshLocal(IResource.DEPTH_INFINITE, null);
        } catch (CoreException e) {
          return false;
        }
        bSucc = true;
        break;
      }
    }
    return bSucc;
  }

  /**
   * Cleans and fully rebuilds the project at path, failing if any problem marker of error severity
   * is found; an unmatched path returns false.
   */
  public boolean buildProject(String path){
    boolean bFound = false;
    for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()){ 
      if (project.getLocation().toOSString().equals(path)){
        bFound = true;
        try {
          project.build(IncrementalProjectBuilder.CLEAN_BUILD, null);
          project.build(IncrementalProjectBuilder.FULL_BUILD, new NullProgressMonitor());
          IMarker[] problemMarkers = project.findMarkers(IMarker.PROBLEM, true, 100);
          for (IMarker marker : problemMarkers) {
            // Markers without a severity attribute default to 0 and so are not counted as errors.
            int severity = marker.getAttribute(IMarker.SEVERITY, 0);
            if (severity >= IMarker.SEVERITY_ERROR){
              return false;
            }
          }
        } catch (CoreException e) {
          return false;
        }
      }
    }
    return bFound;
  }
  
  
  /**
   * Creates the TC2E debug configuration for the given project, passes the test case name to the run control
   * and launches the debug session. Waits until all processes of the launch have terminated.
   */
  public boolean debugProject(String path, String sTestcaseName){    
      try {
        String sTargetApp="";
        String sProject="";
        // The test case name is handed to the run control through a static field, so only one
        // debug session at a time can use it correctly.
        TC2EGDBRunControl.TEST_CASE_NAME=sTestcaseName;
       
        for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()){ 
          if (project.getLocation().toOSString().equals(path)){
            sProject = project.getName();
            // The executable name comes from the second-to-last location segment: for
            // C:/ws/App/Debug this is "App", giving "App.exe".
            String sOutputPath = project.getLocation().segment(project.getLocation().segmentCount()-2);
            sTargetApp = sOutputPath + ".exe";
            
          }
        }

        ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
        ILaunchConfigurationType cfgType = launchManager.getLaunchConfigurationType("org.eclipse.cdt.launch.applicationLaunchType");
        
        // First delete TC2E configurations if available.  
        ILaunchConfiguration[] debugConfigs = launchManager.getLaunchConfigurations(cfgType);
        ILaunchConfigurationWorkingCopy launchCfg;
        // Only the first existing configuration named TC2E is deleted before a fresh one is
        // created under the same name.
        for (int i=0;i<debugConfigs.length;i++){
          if (debugConfigs[i].getName().equals(ITC2EPluginConstants.DEBUG_CONFIGURATION_NAME)){
            debugConfigs[i].delete();
            break;
          }
        }
        
        launchCfg = cfgType.newInstance(null, ITC2EPluginConstants.DEBUG_CONFIGURATION_NAME);
        /**
         * Set launch delegate which performs the actual debug request
         */
        Set<String> launchIds = new HashSet<String>();
        launchIds.add(ILaunchManager.DEBUG_MODE);
        launchCfg.setPreferredLaunchDelegate(launchIds, ITC2EPluginConstants.PREFERRED_LAUNCH_DELEGATE);
        
        /**
         * Fill launch config with necessary data (appropriate for the respective Eclipse project).
         */
        // Project name is the name of the eclipse project
        launchCfg.setAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", sProject);
        // Program name is the name of the parent folder of the eclipse project location + .exe
        launchCfg.setAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", sTargetApp);
        /**
         * Set GDB to stop at main symbol.
         */
        launchCfg.setAttribute("org.eclipse.cdt.launch.DEBUGGER_STOP_AT_MAIN_SYMBOL", true);
        launchCfg.setAttribute("org.eclipse.cdt.launch.DEBUGGER_START_MODE", "run");
        /**
         * Perform the launch process (similar to the selection of a TC in a real GDB launch configuration).
         */
        ILaunch launch = launchCfg.doSave().launch(ILaunchManager.DEBUG_MODE, new NullProgressMonitor());
        boolean bDebugComplete = false;
        // Busy-waits without sleeping until every process of the launch has terminated; a launch
        // with no processes finishes at once.
        while (!bDebugComplete){
          bDebugComplete = true;
          IProcess[] processes = launch.getProcesses();
          for(IProcess p : processes){
            if (!p.isTerminated()){
              bDebugComplete = false;
            }
          }
        }
      } catch (CoreException e){
        e.printStackTrace();
        return false;
      }
    return true;
  }
}
