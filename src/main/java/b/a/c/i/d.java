package b.a.c.i;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Holds a shared set of library versions. */
public class d {
  private static volatile d b;
  private final Set<f> a = new HashSet<>();

  d() {}

  public static d a() {
    d r = b;
    if (r == null) {
      synchronized (d.class) {
        r = b;
        if (r == null) {
          b = r = new d();
        }
      }
    }
    return r;
  }

  Set<f> b() {
    synchronized (a) {
      return Collections.unmodifiableSet(a);
    }
  }
}
