package b.a.c.i;

import kotlin.KotlinVersion;

/** Wrapper class for retrieving information regarding Kotlin Version. */
public final class KotlinDetector {

  /** Retrieves Kotlin version. If Kotlin is not included, returns null. */
  public static String detectVersion() {
    // Callers must accept null. LibraryVersionValue rejects a null version, so a null passed on
    // fails LibraryVersionComponent.create.
    try {
      return KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError ex) {
      // NoClassDefFoundError is thrown if Kotlin stdlib is not found and
      // current Kotlin version is not accessible.
      return null;
    }
  }
}
