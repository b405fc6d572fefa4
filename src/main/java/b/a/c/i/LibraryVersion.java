package b.a.c.i;

import javax.annotation.Nonnull;

/**
 * Stores a library's name and its version.
 */
abstract class LibraryVersion {

  /**
   * Returns a LibraryVersionValue, which throws NullPointerException for a null name or version.
   */
  static LibraryVersion create(String name, String version) {
    return new LibraryVersionValue(name, version);
  }

  /** Returns the name of the library. */
  @Nonnull
  public abstract String getLibraryName();

  /** Returns the version of the library. */
  @Nonnull
  public abstract String getVersion();
}
