package de.valritro.rhapsody.tools.eclipse_target_proxy;

import java.util.Hashtable;

import org.eclipse.cdt.dsf.concurrent.ImmediateRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.datamodel.DMContexts;
import org.eclipse.cdt.dsf.debug.service.IExpressions;
import org.eclipse.cdt.dsf.debug.service.IRunControl;
import org.eclipse.cdt.dsf.debug.service.IRunControl2;
import org.eclipse.cdt.dsf.debug.service.command.ICommand;
import org.eclipse.cdt.dsf.debug.service.command.ICommandControlService;
import org.eclipse.cdt.dsf.debug.service.command.IEventListener;
import org.eclipse.cdt.dsf.gdb.service.GDBRunControl_7_12;
import org.eclipse.cdt.dsf.gdb.service.IReverseRunControl;
import org.eclipse.cdt.dsf.gdb.service.command.GDBControl_7_12;
import org.eclipse.cdt.dsf.mi.service.IMICommandControl;
import org.eclipse.cdt.dsf.mi.service.IMIRunControl;
import org.eclipse.cdt.dsf.mi.service.MIRunControl;
import org.eclipse.cdt.dsf.mi.service.command.CommandFactory;
import org.eclipse.cdt.dsf.mi.service.command.output.MIConst;
import org.eclipse.cdt.dsf.mi.service.command.output.MINotifyAsyncOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOOBRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIResult;
import org.eclipse.cdt.dsf.mi.service.command.output.MITuple;
import org.eclipse.cdt.dsf.mi.service.command.output.MIVarAssignInfo;
import org.eclipse.cdt.dsf.mi.service.command.output.MIVarCreateInfo;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The TC2EGDBRunControl corresponds to the standard GDBRunControl of GDB 7.12. It adds an event receiver to get
 * notified about GDB breakpoints and overwrites the global variable GLOBAL_VAR_NAME with the name of the test case.
 */
public class TC2EGDBRunControl extends GDBRunControl_7_12 implements IEventListener{

  /**
   * Name of the test case to be tested. It is used to be transmitted to GDB via a global variable.
   */
  public static String TEST_CASE_NAME="";
  
  
  /**
   * Ensures the test case name is written only once.
   */
  private boolean bIsTestCaseSet=false;
  
  
  /**
   * Constructor
   * @param session
   */
  public TC2EGDBRunControl(DsfSession session) {
    super(session);
  }

  /**
   * Attribute for the CommandControl object
   */
  private GDBControl_7_12 mCommandControl;
  /**
   * Command factory used to create the MI commands which assign the global variable.
   */
  private CommandFactory mCommandFactory;

  /**
   * Initialization of the class. Here, the event receiver is added, which is used to catch GDB breakpoints. 
   */
  @Override
  public void initialize(final RequestMonitor requestMonitor) {
    super.initialize(
        new ImmediateRequestMonitor(requestMonitor) {
          @Override
          protected void handleSuccess() {
            doInitialize(requestMonitor);
          }});
  }

  /**
   * Continuation of the initialization
   * @param requestMonitor
   */
  private void doInitialize(RequestMonitor requestMonitor) {
    // The cast assumes the command control service is a GDBControl_7_12; another implementation
    // fails with ClassCastException.
    mCommandControl = (GDBControl_7_12) getServicesTracker().getService(ICommandControlService.class);
    mCommandFactory = getServicesTracker().getService(IMICommandControl.class).getCommandFactory();
    if (mCommandControl == null) {
        requestMonitor.done(new Status(IStatus.ERROR, "de.valritro.plugins.tc2e", "Service is not available"));
        return;
    }
    mCommandControl.addEventListener(this);

    // Registers under the same service names as the GDB 7.12 run control so DSF clients resolve
    // this subclass in its place.
    register(new String[] {
        IRunControl.class.getName(),
        IRunControl2.class.getName(),
        IMIRunControl.class.getName(),
        MIRunControl.class.getName(),
        GDBRunControl_7_12.class.getName(),
        IReverseRunControl.class.getName(),
    }, new Hashtable<String, String>());

    requestMonitor.done();
  }

  /**
   * Performs a clean shutdown of the TC2EGDBRunControl.
   */
  @Override
  public void shutdown(RequestMonitor requestMonitor) {
    // The listener is removed only if initialization got far enough to set mCommandControl.
    if (mCommandControl != null)
      mCommandControl.removeEventListener(this);
    unregister();
    super.shutdown(requestMonitor);
  }

  /**
   * This method is responsible to catch GDB breakpoints and to overwrite the global variable GLOBAL_VAR_NAME with
   * the name of the test case to be tested.
   */
  @Override
  public void eventReceived(Object output) {
    // Waits for a breakpoint-modified notification whose func starts with "main", then writes the
    // test case name once into the target's global array.
    if (output instanceof MIOutput) {
      MIOutput dsfOutput = (MIOutput) output;
      for (MIOOBRecord oobr : dsfOutput.getMIOOBRecords()) {
        if (oobr instanceof MINotifyAsyncOutput) {
          MINotifyAsyncOutput lMiNotifyAsyncOut = (MINotifyAsyncOutput) oobr;
          String asyncClass = lMiNotifyAsyncOut.getAsyncClass();
          
          // Skips everything once the name was written or when no name is set.
          if (!"".equals(TEST_CASE_NAME) && (!bIsTestCaseSet)){
            if ("breakpoint-modified".equals(asyncClass)){
              System.out.println(asyncClass);
              for (MIResult res : lMiNotifyAsyncOut.getMIResults()) {
                if (MITuple.class.isInstance(res.getMIValue())) {
                  MITuple ft = (MITuple) res.getMIValue();
                  for (MIResult res2 : ft.getMIResults()) {
                    if ("func".equals(res2.getVariable()) && MIConst.class.isInstance(res2.getMIValue())) {
                      String lFunctionName = ((MIConst) res2.getMIValue()).getString();
                      if (lFunctionName.startsWith("main")){
                        // Set before queuing commands so later notifications for main do not write
                        // the name again.
                        bIsTestCaseSet = true;
                        /**
                         *  GDB breakpoint on main function is reached. Write the test case name and continue the execution.
                         */
                        // Create the global variable
                        IExpressions.IExpressionDMContext expCtx = DMContexts.getAncestorOfType(mCommandControl.getContext(), IExpressions.IExpressionDMContext.class);
                        // The name is written one character at a time into GlobalTestCaseVar[i];
                        // no terminator is written, so the target array needs its own trailing
                        // zero and room for the whole name.
                        for (int i=0;i<TEST_CASE_NAME.length();i++){
                          ICommand<MIVarCreateInfo> varCreateCmd = mCommandFactory.createMIVarCreate(expCtx, ITC2EPluginConstants.GLOBAL_VAR_NAME + "[" + i + "]", ITC2EPluginConstants.GLOBAL_VAR_NAME + "[" + i + "]");
                          ICommand<MIVarAssignInfo> varAssignCmd = mCommandFactory.createMIVarAssign(mCommandControl.getContext(), ITC2EPluginConstants.GLOBAL_VAR_NAME +"[" + i + "]","\'"+ TEST_CASE_NAME.charAt(i) + "\'");
                          mCommandControl.queueCommand(varCreateCmd, null);
                          mCommandControl.queueCommand(varAssignCmd, null);
                        }
                        // Resumes the target after the assignments, which were queued earlier and
                        // so run first.
                        mCommandControl.queueCommand(mCommandFactory.createMIExecContinue(getContextToSuspend()),null);
                      }
                    }
                  }                
                }
              }
            }
          }
        }
      }
    }
  }
}
