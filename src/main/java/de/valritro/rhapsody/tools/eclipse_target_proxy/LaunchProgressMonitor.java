package de.valritro.rhapsody.tools.eclipse_target_proxy;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Monitor that only records completion and cancellation; other progress callbacks are ignored.
 */
public class LaunchProgressMonitor implements IProgressMonitor {
  boolean bDone = false;
  boolean bCanceled = false;
  public LaunchProgressMonitor(){
    
  }
  
  
  @Override
  public void beginTask(String arg0, int arg1) {
    
  }

  @Override
  public void done() {
    bDone = true;
  }

  @Override
  public void internalWorked(double arg0) {
    
  }

  @Override
  public boolean isCanceled() {
    return bCanceled;
  }

  public boolean isDone(){
    return bDone;
  }

  @Override
  public void setCanceled(boolean arg0) {
    bCanceled = arg0;
  }

  @Override
  public void setTaskName(String arg0) {
    

  }

  @Override
  public void subTask(String arg0) {
   
  }

  @Override
  public void worked(int arg0) {
   
  }

}
