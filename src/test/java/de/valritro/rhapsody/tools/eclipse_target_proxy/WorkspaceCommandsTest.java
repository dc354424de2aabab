/*
 * Drives OPEN_IDE_PROJECT and COMPILE_TARGET on one copy of the sample project that all tests
 * share. It inspects the workspace through EclipseHost.call, which runs in the framework's copy of
 * the host class.
 */
package de.valritro.rhapsody.tools.eclipse_target_proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * OPEN_IDE_PROJECT and COMPILE_TARGET on a copy of the sample project.
 */
public class WorkspaceCommandsTest {

  private static String sProject;

  @BeforeClass
  public static void startHost() throws Exception {
    sProject = EclipseHost.startWithSampleProject();
  }

  @Test
  public void reopenedProjectHoldsFilesWrittenWhileClosed() throws Exception {
    // Without a folder field the reply is still OK, and the App project then shows no members, as
    // a closed project would.
    assertEquals("OK", EclipseHost.send("OPEN_IDE_PROJECT"));
    assertFalse((Boolean) EclipseHost.call("hasMember", "App", ".project"));
    Files.createFile(Paths.get(sProject, "written.txt"));
    // Reopening with the folder makes the file written on disk in the meantime visible in the
    // workspace.
    assertEquals("OK", EclipseHost.send("OPEN_IDE_PROJECT||" + sProject));
    assertTrue((Boolean) EclipseHost.call("hasMember", "App", "written.txt"));
  }

  @Test
  public void openAndBuildOfAnUnknownFolderFail() throws Exception {
    assertEquals("ERROR", EclipseHost.send("OPEN_IDE_PROJECT||/no/such/folder"));
    assertEquals("ERROR", EclipseHost.send("COMPILE_TARGET"));
  }

  @Test
  public void compileBuildsTheProgramAndFailsOnCompileErrors() throws Exception {
    assertEquals("OK", EclipseHost.send("OPEN_IDE_PROJECT||" + sProject));
    assertEquals("OK", EclipseHost.send("COMPILE_TARGET"));
    assertTrue(Files.isRegularFile(Paths.get(sProject, "App.exe")));
    // Appending text that is not C to app.c makes the next build reply ERROR.
    Files.writeString(Paths.get(sProject, "app.c"), "syntax error", StandardOpenOption.APPEND);
    assertEquals("ERROR", EclipseHost.send("COMPILE_TARGET"));
  }
}
