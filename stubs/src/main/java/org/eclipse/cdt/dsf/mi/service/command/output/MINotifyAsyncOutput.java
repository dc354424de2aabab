// Stand-in for CDT: a notify record of gdb's output, a line "=class,results".
package org.eclipse.cdt.dsf.mi.service.command.output;

/**
 * GDB/MI notify record.
 */
public class MINotifyAsyncOutput implements MIOOBRecord {
  private final String mAsyncClass;
  private final MIResult[] mResults;

  /**
   * The record of class asyncClass with results.
   */
  public MINotifyAsyncOutput(String asyncClass, MIResult[] results) {
    mAsyncClass = asyncClass;
    mResults = results;
  }

  /**
   * The class, such as breakpoint-modified.
   */
  public String getAsyncClass() {
    return mAsyncClass;
  }

  /**
   * The results, in order.
   */
  public MIResult[] getMIResults() {
    return mResults;
  }
}
