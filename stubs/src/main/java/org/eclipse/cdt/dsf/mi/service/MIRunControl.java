// Stand-in for CDT: the run control over GDB/MI, a service of a debug session.
package org.eclipse.cdt.dsf.mi.service;

import java.util.Hashtable;

import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.service.DsfSession;

/**
 * Run control service of a session; it has nothing of its own to set up or shut down.
 */
public class MIRunControl implements IMIRunControl {
  private final DsfSession mSession;

  /**
   * The run control of session.
   */
  public MIRunControl(DsfSession session) {
    mSession = session;
  }

  @Override
  public void initialize(RequestMonitor requestMonitor) {
    requestMonitor.done();
  }

  @Override
  public void shutdown(RequestMonitor requestMonitor) {
    requestMonitor.done();
  }

  /**
   * The session, which finds its services by the names they are registered under.
   */
  protected DsfSession getServicesTracker() {
    return mSession;
  }

  /**
   * Registers this service in the session under names.
   */
  protected void register(String[] names, Hashtable<String, String> properties) {
    // properties is dropped; CDT's register passes it on to the OSGi registration.
    mSession.registerService(names, this);
  }

  /**
   * Removes this service from the session.
   */
  protected void unregister() {
    mSession.unregisterService(this);
  }
}
