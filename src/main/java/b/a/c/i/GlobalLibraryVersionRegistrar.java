/*
 * Process-wide singleton holding the library versions that DefaultUserAgentPublisher appends to
 * its user agent; getInstance creates it lazily with double-checked locking.
 */
package b.a.c.i;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Holds a shared set of library versions. */
public class GlobalLibraryVersionRegistrar {
  /**
   * Volatile, so a thread that reads a non-null instance also sees it fully built; getInstance
   * reads it into a local once on the fast path.
   */
  private static volatile GlobalLibraryVersionRegistrar instance;
  private final Set<LibraryVersion> infos = new HashSet<>();

  GlobalLibraryVersionRegistrar() {}

  public static GlobalLibraryVersionRegistrar getInstance() {
    GlobalLibraryVersionRegistrar r = instance;
    if (r == null) {
      synchronized (GlobalLibraryVersionRegistrar.class) {
        r = instance;
        if (r == null) {
          instance = r = new GlobalLibraryVersionRegistrar();
        }
      }
    }
    return r;
  }

  Set<LibraryVersion> getRegisteredVersions() {
    synchronized (infos) {
      // The result is a read-only view of the set, not a copy.
      return Collections.unmodifiableSet(infos);
    }
  }
}
