/*
 * Tracks only completion and cancellation of a launch. done() sets a flag that isDone() returns,
 * and setCanceled() stores the value that isCanceled() reports. All other progress reports are
 * ignored.
 */
package de.valritro.rhapsody.tools.eclipse_target_proxy;

import org.eclipse.core.runtime.IProgressMonitor;

public class LaunchProgressMonitor implements IProgressMonitor {
  boolean bDone = false;
  boolean bCanceled = false;
  public LaunchProgressMonitor(){
    
  }
  
  
  @Override
  public void beginTask(String name, int totalWork) {
    
  }

  @Override
  public void done() {
    // Set once and never reset, so each monitor instance reports a single launch.
    bDone = true;
  }

  @Override
  public void internalWorked(double work) {
    
  }

  @Override
  public boolean isCanceled() {
    return bCanceled;
  }

  public boolean isDone(){
    return bDone;
  }

  @Override
  public void setCanceled(boolean value) {
    bCanceled = value;
  }

  @Override
  public void setTaskName(String name) {
    

  }

  @Override
  public void subTask(String name) {
   
  }

  @Override
  public void worked(int work) {
   
  }

}
