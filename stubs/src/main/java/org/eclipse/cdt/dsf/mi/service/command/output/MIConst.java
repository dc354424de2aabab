// Stand-in for CDT: a string constant of gdb's output.
package org.eclipse.cdt.dsf.mi.service.command.output;

/**
 * GDB/MI constant.
 */
public class MIConst {
  private final String mString;

  /**
   * The constant with the unquoted text string.
   */
  public MIConst(String string) {
    mString = string;
  }

  /**
   * The unquoted text.
   */
  public String getString() {
    return mString;
  }
}
