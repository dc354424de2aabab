// Stand-in for CDT: a service name of the MI run control.
package org.eclipse.cdt.dsf.mi.service;

import org.eclipse.cdt.dsf.debug.service.IRunControl2;

/**
 * Run control over GDB/MI.
 */
public interface IMIRunControl extends IRunControl2 {
}
