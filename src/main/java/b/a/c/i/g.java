package b.a.c.i;

public class g {

  public static com.google.firebase.components.d<?> a(String libraryName, String version) {
    f info = f.a(libraryName, version);
    return com.google.firebase.components.d.g(info, f.class);
  }
}
