// Stand-in for CDT: a tuple {...} of gdb's output; lists [...] are read as tuples too.
package org.eclipse.cdt.dsf.mi.service.command.output;

/**
 * GDB/MI tuple of results.
 */
public class MITuple {
  private final MIResult[] mResults;

  /**
   * The tuple of results.
   */
  public MITuple(MIResult[] results) {
    mResults = results;
  }

  /**
   * The results, in order.
   */
  public MIResult[] getMIResults() {
    return mResults;
  }
}
