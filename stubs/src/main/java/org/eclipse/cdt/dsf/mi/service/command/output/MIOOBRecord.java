// Stand-in for CDT: an out-of-band record of gdb's output.
package org.eclipse.cdt.dsf.mi.service.command.output;

/**
 * A GDB/MI record that gdb sends on its own, not as the result of a command.
 */
public interface MIOOBRecord {
}
