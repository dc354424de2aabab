// Stand-in for CDT: the result type of -var-assign.
package org.eclipse.cdt.dsf.mi.service.command.output;

/**
 * Result of -var-assign; the stand-in does not read results.
 */
public class MIVarAssignInfo {
}
