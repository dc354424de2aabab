// Stand-in for CDT: a service name of the GDB run control.
package org.eclipse.cdt.dsf.gdb.service;

/**
 * Run control for reverse debugging.
 */
public interface IReverseRunControl {
}
