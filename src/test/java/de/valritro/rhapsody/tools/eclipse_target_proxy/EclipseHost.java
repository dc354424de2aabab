package de.valritro.rhapsody.tools.eclipse_target_proxy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.jar.Manifest;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.osgi.framework.wiring.FrameworkWiring;

/**
 * Host example: plays the IDE's part for the plugin. It starts an embedded Equinox with the bundles on
 * the class path, whose plugin bundle starts the ProxyServer, and imports project folders into the
 * workspace. Code that calls Eclipse API runs in the framework's copy of this class, in the test
 * bundle.
 */
public class EclipseHost {

  /**
   * The bundle of target/test-classes, in which the framework's copy of this class runs.
   */
  static Bundle sTestBundle;

  /**
   * Starts the host on the workspace folder args[0] and imports the project folders that follow;
   * the ProxyServer's thread then keeps it running.
   */
  public static void main(String[] args) throws Exception {
    // args[0] is required: with no arguments this throws ArrayIndexOutOfBoundsException.
    start(args[0]);
    for (String projectDir : Arrays.copyOfRange(args, 1, args.length)) {
      // Goes through call so that importProject runs in the framework's copy, where the Eclipse
      // API is wired.
      call("importProject", projectDir);
    }
  }

  /**
   * Starts Equinox on the workspace folder, installs every bundle of the class path but the framework,
   * and starts Declarative Services and then the plugin.
   */
  static void start(String workspaceDir) throws Exception {
    Map<String, String> properties = new HashMap<>();
    // A fresh storage folder on each start, so no bundle state is carried over from an earlier
    // run.
    properties.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("equinox").toString());
    properties.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
    // The instance area is the workspace that ResourcesPlugin opens.
    properties.put("osgi.instance.area", new File(workspaceDir).toURI().toString());
    // Takes the first FrameworkFactory on the class path; with none, next() throws
    // NoSuchElementException.
    Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(properties);
    framework.start();
    Map<String, Bundle> bundles = new HashMap<>();
    for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
      String name = symbolicName(new File(entry));
      // Entries without a symbolic name are not bundles. The framework is already running, so its
      // own jar is not installed again.
      if (name != null && !name.equals("org.eclipse.osgi")) {
        // reference: installs the jar or folder in place, without copying it into storage. If two
        // entries share a name, the map keeps the later one.
        bundles.put(name, framework.getBundleContext().installBundle("reference:" + new File(entry).toURI()));
      }
    }
    // Resolves every installed bundle before any is started, so their imports are wired.
    framework.adapt(FrameworkWiring.class).resolveBundles(null);
    // get gives null when a bundle is not on the class path, and start() then throws
    // NullPointerException. Declarative Services starts before the plugin bundle.
    bundles.get("org.apache.felix.scr").start();
    bundles.get("de.valritro.rhapsody.tools.eclipse_target_proxy").start();
    // This stays null without the test bundle, and call then throws NullPointerException.
    sTestBundle = bundles.get("de.valritro.rhapsody.tools.eclipse_target_proxy.tests");
  }

  /**
   * The Bundle-SymbolicName, without its directives, of a jar or folder; null if it has none.
   */
  private static String symbolicName(File entry) {
    // A folder's URI ends with a slash, so the path is appended as is; a jar needs the jar:...!/
    // form.
    String manifest = entry.isDirectory() ? entry.toURI() + "META-INF/MANIFEST.MF" : "jar:" + entry.toURI() + "!/META-INF/MANIFEST.MF";
    try (InputStream in = new URL(manifest).openStream()) {
      String name = new Manifest(in).getMainAttributes().getValue(Constants.BUNDLE_SYMBOLICNAME);
      // Directives are dropped, e.g. "a.b;singleton:=true" gives "a.b".
      return name == null ? null : name.split(";")[0].trim();
    } catch (IOException e) {
      // An entry whose manifest is missing or unreadable counts as no bundle.
      return null;
    }
  }

  /**
   * Calls the static method name, with String arguments, of the framework's copy of this class.
   */
  static Object call(String name, String... args) throws Exception {
    Class<?>[] types = new Class<?>[args.length];
    Arrays.fill(types, String.class);
    // The class that the test bundle loads is distinct from this one and has its own statics. Only
    // all-String signatures are found, and exceptions come back wrapped in
    // InvocationTargetException.
    return sTestBundle.loadClass(EclipseHost.class.getName()).getMethod(name, types).invoke(null, (Object[]) args);
  }

  /**
   * Imports the project in projectDir into the workspace and opens it. Runs in the framework.
   */
  public static void importProject(String projectDir) throws CoreException {
    IWorkspace workspace = ResourcesPlugin.getWorkspace();
    IProjectDescription description = workspace.loadProjectDescription(IPath.fromOSString(projectDir).append(".project"));
    IProject project = workspace.getRoot().getProject(description.getName());
    project.create(description, null);
    // A newly created project is closed until it is opened.
    project.open(null);
  }

  /**
   * Whether the workspace project has a member at path; a closed project has none. Runs in the
   * framework.
   */
  public static boolean hasMember(String project, String path) {
    return ResourcesPlugin.getWorkspace().getRoot().getProject(project).findMember(path) != null;
  }

  /**
   * Starts a host on a new workspace with a new copy of the sample project App/Debug, and returns
   * the copy's location.
   */
  static String startWithSampleProject() throws Exception {
    Path project = Files.createDirectories(Files.createTempDirectory("sample").resolve("App/Debug"));
    for (String file : new String[] { ".project", "Makefile", "app.c" }) {
      // A missing resource gives null, and Files.copy then throws NullPointerException.
      Files.copy(EclipseHost.class.getResourceAsStream("/App/Debug/" + file), project.resolve(file));
    }
    start(Files.createTempDirectory("workspace").toString());
    call("importProject", project.toString());
    return project.toString();
  }

  /**
   * Sends command to the proxy on a connection of its own and returns the reply without its NUL;
   * waits for the proxy to listen.
   */
  static String send(String command) throws Exception {
    for (int attempt = 0;; attempt++) {
      try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), ITC2EPluginConstants.SERVER_PORT)) {
        // The two-minute read timeout leaves room for a build or a test run to finish before the
        // reply.
        socket.setSoTimeout(120000);
        socket.getOutputStream().write(command.getBytes());
        StringBuilder reply = new StringBuilder();
        // Stops at the NUL that ends a reply, or at end of stream (-1). Each byte is taken as one
        // char, so only single-byte text comes back intact.
        for (int c; (c = socket.getInputStream().read()) > 0;) {
          reply.append((char) c);
        }
        return reply.toString();
      } catch (ConnectException e) {
        // 101 attempts, 100 ms apart (about 10 s), before the refusal is thrown.
        if (attempt == 100) {
          throw e;
        }
        Thread.sleep(100);
      }
    }
  }
}
