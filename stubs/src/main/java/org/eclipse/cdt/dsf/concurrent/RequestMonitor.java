// Stand-in for CDT: the monitor that completes a DSF request.
package org.eclipse.cdt.dsf.concurrent;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Completes a request: on success it runs handleSuccess(), else it hands the status to its parent.
 */
public class RequestMonitor {
  private final RequestMonitor mParent;
  private IStatus mStatus = Status.OK_STATUS;

  /**
   * A monitor that reports to parent, which may be null.
   */
  public RequestMonitor(RequestMonitor parent) {
    mParent = parent;
  }

  /**
   * Completes the request with the given status.
   */
  public void done(IStatus status) {
    mStatus = status;
    // Handlers run at once here; CDT's run on an executor.
    done();
  }

  /**
   * Completes the request: handleSuccess() when the status is OK, else the parent gets the status.
   */
  public void done() {
    if (mStatus.isOK()) {
      handleSuccess();
    } else if (mParent != null) {
      mParent.done(mStatus);
    }
  }

  /**
   * Called when the request succeeded; completes the parent.
   */
  protected void handleSuccess() {
    if (mParent != null) {
      mParent.done();
    }
  }
}
