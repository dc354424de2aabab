// Stand-in for CDT: the command control of a gdb session, in GDB/MI over gdb's standard streams.
package org.eclipse.cdt.dsf.gdb.service.command;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.debug.service.IRunControl;
import org.eclipse.cdt.dsf.debug.service.command.ICommand;
import org.eclipse.cdt.dsf.debug.service.command.IEventListener;
import org.eclipse.cdt.dsf.mi.service.IMICommandControl;
import org.eclipse.cdt.dsf.mi.service.command.CommandFactory;
import org.eclipse.cdt.dsf.mi.service.command.output.MIConst;
import org.eclipse.cdt.dsf.mi.service.command.output.MINotifyAsyncOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOOBRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIResult;
import org.eclipse.cdt.dsf.mi.service.command.output.MITuple;
import org.eclipse.cdt.dsf.service.DsfSession;

/**
 * Writes commands to gdb and hands each notify record that gdb prints to the event listeners.
 * When the program has exited, it shuts the session's run control down and ends gdb.
 */
public class GDBControl_7_12 implements IMICommandControl {
  private final DsfSession mSession;
  private final PrintStream mToGdb;
  private final CommandFactory mCommandFactory = new CommandFactory();
  private final List<IEventListener> mListeners = new CopyOnWriteArrayList<>();

  /**
   * The control of gdb, started with --interpreter=mi2, in session; it reads gdb's output on a
   * thread of its own.
   */
  public GDBControl_7_12(DsfSession session, Process gdb) {
    mSession = session;
    mToGdb = new PrintStream(gdb.getOutputStream(), true);
    new Thread(() -> readOutput(gdb.getInputStream()), "gdb output").start();
  }

  /**
   * The context of the session's commands: this control.
   */
  public Object getContext() {
    return this;
  }

  /**
   * Adds a listener for gdb's notify records.
   */
  public void addEventListener(IEventListener listener) {
    mListeners.add(listener);
  }

  /**
   * Removes a listener.
   */
  public void removeEventListener(IEventListener listener) {
    mListeners.remove(listener);
  }

  /**
   * Writes the MI text of command and a newline to gdb. Results are not read back, so
   * requestMonitor goes unused.
   */
  public void queueCommand(ICommand<?> command, RequestMonitor requestMonitor) {
    // No token is written before the command, unlike in CDT, which uses one to match each reply.
    mToGdb.println(command.toMIText());
  }

  @Override
  public CommandFactory getCommandFactory() {
    return mCommandFactory;
  }

  /**
   * Reads gdb's output until it ends: notify records go to the listeners, other lines to System.out.
   */
  private void readOutput(InputStream output) {
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(output))) {
      for (String line; (line = reader.readLine()) != null;) {
        // Only notify records reach the listeners; in CDT, exec and stream records reach them too.
        if (line.startsWith("=")) {
          int[] position = { line.contains(",") ? line.indexOf(',') : line.length() };
          String asyncClass = line.substring(1, position[0]);
          MIOutput parsed = new MIOutput(new MIOOBRecord[] { new MINotifyAsyncOutput(asyncClass, parseResults(line, position)) });
          for (IEventListener listener : mListeners) {
            listener.eventReceived(parsed);
          }
        } else {
          System.out.println(line);
          if (line.startsWith("*stopped,reason=\"exited")) {
            mSession.getService(IRunControl.class).shutdown(new RequestMonitor(null));
            queueCommand(() -> "-gdb-exit", null);
          }
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Parses the results that follow position, each behind a comma or the opening bracket, up to the
   * end of the line or the closing bracket, and moves position past them.
   */
  private static MIResult[] parseResults(String line, int[] position) {
    List<MIResult> results = new ArrayList<>();
    while (!isClosing(line, position[0])) {
      if (isClosing(line, ++position[0])) {
        break;
      }
      String variable = null;
      int end = position[0];
      while ("=,{}[]\"".indexOf(line.charAt(end)) < 0) {
        end++;
      }
      if (line.charAt(end) == '=') {
        variable = line.substring(position[0], end);
        position[0] = end + 1;
      }
      results.add(new MIResult(variable, parseValue(line, position)));
    }
    position[0]++;
    return results.toArray(new MIResult[0]);
  }

  /**
   * Parses the constant, tuple or list at position, a list as a tuple, and moves position past it.
   */
  private static Object parseValue(String line, int[] position) {
    if (line.charAt(position[0]) != '"') {
      return new MITuple(parseResults(line, position));
    }
    StringBuilder text = new StringBuilder();
    for (char c; (c = line.charAt(++position[0])) != '"';) {
      if (c == '\\') {
        // An escaped character stands for itself, but \n for a newline.
        c = line.charAt(++position[0]);
        c = c == 'n' ? '\n' : c;
      }
      text.append(c);
    }
    position[0]++;
    return new MIConst(text.toString());
  }

  /**
   * Whether position is at the end of the line or at a closing bracket.
   */
  private static boolean isClosing(String line, int position) {
    return position >= line.length() || "}]".indexOf(line.charAt(position)) >= 0;
  }
}
