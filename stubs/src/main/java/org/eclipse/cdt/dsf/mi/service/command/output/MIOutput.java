// Stand-in for CDT: one parsed output of gdb.
package org.eclipse.cdt.dsf.mi.service.command.output;

/**
 * Parsed GDB/MI output: its out-of-band records.
 */
public class MIOutput {
  private final MIOOBRecord[] mRecords;

  /**
   * Output made of records.
   */
  public MIOutput(MIOOBRecord[] records) {
    mRecords = records;
  }

  /**
   * The out-of-band records.
   */
  public MIOOBRecord[] getMIOOBRecords() {
    return mRecords;
  }
}
