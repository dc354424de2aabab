// Stand-in for CDT: the expressions service, of which the plug-in uses the context type.
package org.eclipse.cdt.dsf.debug.service;

/**
 * Expressions service.
 */
public interface IExpressions {

  /**
   * Context of an expression.
   */
  interface IExpressionDMContext {
  }
}
