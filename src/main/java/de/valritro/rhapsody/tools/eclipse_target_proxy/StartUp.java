package de.valritro.rhapsody.tools.eclipse_target_proxy;

import org.eclipse.ui.IStartup;

/**
 * Early startup hook of the TC2E plugin; performs no work.
 */
public class StartUp implements IStartup {

  /**
   * Nothing runs at startup; the hook only lets the platform load the plugin early.
   */
  @Override
  public void earlyStartup() {
 
  }

}
