package b.a.c.i;

import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class c implements h {
  private final String a;
  private final d b_4;

  c(Set<f> infos, d registry) {
    this.a = d(infos);
    this.b_4 = registry;
  }

  public static com.google.firebase.components.Component<h> b() {
    com.google.firebase.components.Component.Builder builder = com.google.firebase.components.Component.builder(h.class);
    builder.add(Dependency.setOf(f.class));
    builder.factory(b_2.b());
    return builder.build();
  }

  private static String d(Set<f> libraries) {
    StringBuilder sb = new StringBuilder();
    for (Iterator<f> iterator = libraries.iterator(); iterator.hasNext(); ) {
      f info = iterator.next();
      sb.append(info.b());
      sb.append('/');
      sb.append(info.c());
      if (iterator.hasNext()) {
        sb.append(' ');
      }
    }
    return sb.toString();
  }

  @Override
  public String a() {
    return b_4.b().isEmpty()
        ? a
        : a + ' ' + d(b_4.b());
  }
}
