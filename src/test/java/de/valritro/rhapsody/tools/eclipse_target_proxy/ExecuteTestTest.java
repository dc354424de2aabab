/*
 * Sends commands to the proxy over its socket and checks the replies. Both tests share one host
 * and one opened copy of the sample project, so files one test changes there are seen by the
 * other.
 */
package de.valritro.rhapsody.tools.eclipse_target_proxy;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * EXECUTE_TEST and ABORT on the opened copy of the sample project, under this machine's gdb.
 */
public class ExecuteTestTest {

  private static String sProject;

  @BeforeClass
  public static void startHost() throws Exception {
    sProject = EclipseHost.startWithSampleProject();
    // The project folder goes in the third '|'-separated field, with the second left empty.
    assertEquals("OK", EclipseHost.send("OPEN_IDE_PROJECT||" + sProject));
  }

  @Test
  public void programReceivesEachTestCaseName() throws Exception {
    assertEquals("OK", EclipseHost.send("COMPILE_TARGET"));
    // Two fields after the command are not enough: without a test case name the reply is ERROR.
    assertEquals("ERROR", EclipseHost.send("EXECUTE_TEST|x|y"));
    assertEquals("OK", EclipseHost.send("EXECUTE_TEST|x|y|FirstCase"));
    // Each run leaves the case name as the whole content of testcase.txt, and the second run
    // replaces the first one's.
    assertEquals("FirstCase", Files.readString(Paths.get(sProject, "testcase.txt")));
    assertEquals("OK", EclipseHost.send("EXECUTE_TEST|x|y|SecondCase"));
    assertEquals("SecondCase", Files.readString(Paths.get(sProject, "testcase.txt")));
  }

  @Test
  public void executeWithoutTheProgramFailsAndAbortAnswers() throws Exception {
    // With the built program deleted, EXECUTE_TEST replies ERROR, and ABORT still replies OK
    // afterwards.
    Files.deleteIfExists(Paths.get(sProject, "App.exe"));
    assertEquals("ERROR", EclipseHost.send("EXECUTE_TEST|x|y|Case"));
    assertEquals("OK", EclipseHost.send("ABORT"));
  }
}
