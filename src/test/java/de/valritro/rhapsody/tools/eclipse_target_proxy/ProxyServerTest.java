/*
 * Checks the proxy's replies when the host's workspace holds no project, and no test here opens
 * one.
 */
package de.valritro.rhapsody.tools.eclipse_target_proxy;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The proxy's answers, through a host whose workspace has no project.
 */
public class ProxyServerTest {

  @BeforeClass
  public static void startHost() throws Exception {
    EclipseHost.start(Files.createTempDirectory("workspace").toString());
  }

  @Test
  public void answersTargetCommandsAndRefusesUnknownOnes() throws Exception {
    // A known target command may still get NOT_SUPPORTED, the same reply as an unknown command,
    // while RUN_TARGET replies OK even with no project.
    assertEquals("NOT_SUPPORTED", EclipseHost.send("FLASH_TARGET"));
    assertEquals("OK", EclipseHost.send("RUN_TARGET"));
    assertEquals("NOT_SUPPORTED", EclipseHost.send("NO_SUCH_COMMAND"));
  }

  @Test
  public void refusesBuildAndExecuteBeforeAProjectIsOpened() throws Exception {
    assertEquals("ERROR", EclipseHost.send("COMPILE_TARGET"));
    assertEquals("ERROR", EclipseHost.send("EXECUTE_TEST|a|b|Case"));
  }
}
