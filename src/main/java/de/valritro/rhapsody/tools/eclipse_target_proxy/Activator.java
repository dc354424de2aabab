package de.valritro.rhapsody.tools.eclipse_target_proxy;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * Bundle activator of the TC2E plugin; it starts the ProxyServer.
 */
public class Activator extends Plugin {

  /**
   * Starts the plugin and a thread that runs a new ProxyServer.
   */
  @Override
  public void start(BundleContext context) throws Exception {
    super.start(context);
    // A thread of its own lets start() return while the server keeps running.
    new Thread(new ProxyServer()).start();
  }
}
