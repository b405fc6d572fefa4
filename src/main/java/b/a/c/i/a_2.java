package b.a.c.i;

import javax.annotation.Nonnull;

final class a_2 extends f {
  private final String a;
  private final String b;

  a_2(String libraryName, String version) {
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.a = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.b = version;
  }

  @Override
  @Nonnull
  public String b() {
    return a;
  }

  @Override
  @Nonnull
  public String c() {
    return b;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof f) {
      f other = (f) o;
      return a.equals(other.b()) && b.equals(other.c());
    }
    return false;
  }

  @Override
  public int hashCode() {
    return (a.hashCode() ^ 1000003) * 1000003 ^ b.hashCode();
  }

  @Override
  public String toString() {
    return "LibraryVersion{libraryName=" + a + ", version=" + b + "}";
  }
}
