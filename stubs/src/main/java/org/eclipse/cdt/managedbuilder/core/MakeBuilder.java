// Stand-in for CDT: the builder of a Makefile project, which runs this machine's make.
package org.eclipse.cdt.managedbuilder.core;

import java.io.IOException;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;

/**
 * Runs make in the project's location on a full build, and make clean on a clean. A failed make
 * leaves an error marker with its output on the project.
 */
public class MakeBuilder extends IncrementalProjectBuilder {

  @Override
  protected IProject[] build(int kind, Map<String, String> args, IProgressMonitor monitor) throws CoreException {
    // Incremental and auto builds do nothing in this stub, whereas CDT's make builder runs make
    // for them too.
    if (kind == FULL_BUILD) {
      make("make");
    }
    return null;
  }

  @Override
  protected void clean(IProgressMonitor monitor) throws CoreException {
    make("make", "clean");
  }

  /**
   * Deletes the project's problem markers, runs command and, when it fails, marks the project with
   * its output.
   */
  private void make(String... command) throws CoreException {
    IProject project = getProject();
    project.deleteMarkers(IMarker.PROBLEM, false, IResource.DEPTH_ZERO);
    try {
      Process make = new ProcessBuilder(command).directory(project.getLocation().toFile()).redirectErrorStream(true).start();
      String output = new String(make.getInputStream().readAllBytes());
      System.out.print(output);
      if (make.waitFor() != 0) {
        IMarker marker = project.createMarker(IMarker.PROBLEM);
        marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
        marker.setAttribute(IMarker.MESSAGE, output);
      }
    } catch (IOException | InterruptedException e) {
      throw new CoreException(Status.error("make does not run", e));
    }
  }
}
