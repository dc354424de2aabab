// Stand-in for CDT: look-ups on data model contexts.
package org.eclipse.cdt.dsf.datamodel;

/**
 * Finds contexts of a type.
 */
public class DMContexts {

  /**
   * The context itself when it is of the given type, else null.
   */
  public static <V> V getAncestorOfType(Object context, Class<V> type) {
    // Parents are not searched, unlike in CDT.
    return type.isInstance(context) ? type.cast(context) : null;
  }
}
