package b.a.c.i;

import javax.annotation.Nonnull;

/**
 * Stores a library's name and its version.
 */
abstract class f {

  static f a(String name, String version) {
    return new a_2(name, version);
  }

  /** Returns the name of the library. */
  @Nonnull
  public abstract String b();

  /** Returns the version of the library. */
  @Nonnull
  public abstract String c();
}
