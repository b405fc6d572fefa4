package b.a.c.i;

import java.util.Set;

final class b_2 implements com.google.firebase.components.ComponentFactory {
  private static final b_2 a = new b_2();

  private b_2() {}

  public static com.google.firebase.components.ComponentFactory b() {
    return a;
  }

  @Override
  public Object create(com.google.firebase.components.ComponentContainer componentContainer) {
    Set<f> versions = componentContainer.setOf(f.class);

    return new c(versions, d.a());
  }
}
