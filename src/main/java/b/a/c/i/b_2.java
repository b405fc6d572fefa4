package b.a.c.i;

import java.util.Set;

final class b_2 implements com.google.firebase.components.g {
  private static final b_2 a = new b_2();

  private b_2() {}

  public static com.google.firebase.components.g b() {
    return a;
  }

  @Override
  public Object a(com.google.firebase.components.e componentContainer) {
    Set<f> versions = componentContainer.b(f.class);

    return new c(versions, d.a());
  }
}
