// Stand-in for CDT: the factory of a debug session's services.
package org.eclipse.cdt.dsf.debug.service;

import org.eclipse.cdt.dsf.service.DsfSession;

/**
 * Creates the services of a debug session.
 */
public interface IDsfDebugServicesFactory {

  /**
   * A new service of type clazz for session, or null when the factory makes none of that type.
   */
  <V> V createService(Class<V> clazz, DsfSession session);
}
