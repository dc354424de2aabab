// Stand-in for CDT: a result "variable=value" of gdb's output.
package org.eclipse.cdt.dsf.mi.service.command.output;

/**
 * GDB/MI result; the value is an MIConst or an MITuple.
 */
public class MIResult {
  private final String mVariable;
  private final Object mValue;

  /**
   * The result variable=value; variable is null for a value in a list.
   */
  public MIResult(String variable, Object value) {
    mVariable = variable;
    mValue = value;
  }

  /**
   * The variable's name.
   */
  public String getVariable() {
    return mVariable;
  }

  /**
   * The value.
   */
  public Object getMIValue() {
    return mValue;
  }
}
