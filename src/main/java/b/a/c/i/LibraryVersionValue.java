/*
 * Immutable value holding a non-null library name and version, with equality, hash and text form
 * all based on both fields.
 */
package b.a.c.i;

import javax.annotation.Nonnull;

final class LibraryVersionValue extends LibraryVersion {
  private final String libraryName;
  private final String version;

  /**
   * The name is checked before the version, so when both are null the exception names libraryName.
   */
  LibraryVersionValue(String libraryName, String version) {
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Override
  @Nonnull
  public String getLibraryName() {
    return libraryName;
  }

  @Override
  @Nonnull
  public String getVersion() {
    return version;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any LibraryVersion, not only this class, and compares through its getters.
    if (o instanceof LibraryVersion) {
      LibraryVersion other = (LibraryVersion) o;
      return libraryName.equals(other.getLibraryName()) && version.equals(other.getVersion());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes the two hashes as ((h ^ 1000003) * 1000003) ^ v, where h is the name's hash and v the
    // version's, with int overflow wrapping. Equal names and versions give equal hashes, which
    // matches equals.
    return (libraryName.hashCode() ^ 1000003) * 1000003 ^ version.hashCode();
  }

  @Override
  public String toString() {
    return "LibraryVersion{libraryName=" + libraryName + ", version=" + version + "}";
  }
}
