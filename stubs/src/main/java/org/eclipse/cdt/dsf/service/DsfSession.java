// Stand-in for CDT: a debug session, which holds its services by name.
package org.eclipse.cdt.dsf.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A debug session. It records each service under the names it is registered with, and finds
 * services by those names, as CDT's services tracker does.
 */
public class DsfSession {
  private final Map<String, Object> mServices = new ConcurrentHashMap<>();

  /**
   * Records service under each of names.
   */
  public void registerService(String[] names, Object service) {
    for (String name : names) {
      mServices.put(name, service);
    }
  }

  /**
   * Removes every name of service.
   */
  public void unregisterService(Object service) {
    mServices.values().removeIf(service::equals);
  }

  /**
   * The service registered under the name of type, or null.
   */
  public <V> V getService(Class<V> type) {
    return type.cast(mServices.get(type.getName()));
  }
}
