// Stand-in for CDT: the result type of -var-create.
package org.eclipse.cdt.dsf.mi.service.command.output;

/**
 * Result of -var-create; the stand-in does not read results.
 */
public class MIVarCreateInfo {
}
