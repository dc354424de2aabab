/*
 * Records the outcome of a build through progress callbacks. done() sets a done flag, and
 * subTask() sets an error flag when a subtask name mentions an error. Cancellation is only stored
 * and reported back, and all other progress reports are ignored.
 */
package de.valritro.rhapsody.tools.eclipse_target_proxy;

import org.eclipse.core.runtime.IProgressMonitor;

public class BuildProgressMonitor implements IProgressMonitor {
  boolean bCanceled = false;
  boolean bError = false;
  boolean bDone = false;
  
  @Override
  public void beginTask(String name, int totalWork) {
    
  }

  @Override
  public void done() {
    bDone = true;
  }

  @Override
  public void internalWorked(double work) {
    
  }

  public boolean hasErrors(){
    return bError;
  }

  public boolean isDone(){
    return bDone;
  }

  
  @Override
  public boolean isCanceled() {
    return bCanceled;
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
    // This is a case-sensitive substring test. "2 errors" matches through its " error" part, but
    // "Error:" at the start of the name does not. Once set, the flag is never cleared for this
    // monitor.
    if (name.contains(" error")){
      bError = true;
    }
  }

  @Override
  public void worked(int work) {
    
  }

}
