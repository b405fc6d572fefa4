package b.a.c.i;

public class g {

  public static com.google.firebase.components.Component<?> a(String libraryName, String version) {
    f info = f.a(libraryName, version);
    return com.google.firebase.components.Component.intoSet(info, f.class);
  }
}
