// Stand-in for CDT: a service name of the run control.
package org.eclipse.cdt.dsf.debug.service;

/**
 * Run control, second version.
 */
public interface IRunControl2 extends IRunControl {
}
