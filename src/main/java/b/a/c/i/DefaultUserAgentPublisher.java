/*
 * Builds a user-agent string of space-separated name/version pairs from two sources. The first is
 * the LibraryVersion set that the component container injects, and it is formatted once at
 * construction. The second is the shared registrar, and it is formatted again on every
 * getUserAgent call. component() declares the set dependency and leaves construction to
 * UserAgentPublisherFactory.
 */
package b.a.c.i;

import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class DefaultUserAgentPublisher implements UserAgentPublisher {
  private final String libraryUserAgent;
  private final GlobalLibraryVersionRegistrar globalRegistry;

  DefaultUserAgentPublisher(Set<LibraryVersion> infos, GlobalLibraryVersionRegistrar registry) {
    this.libraryUserAgent = toUserAgent(infos);
    this.globalRegistry = registry;
  }

  public static com.google.firebase.components.Component<UserAgentPublisher> component() {
    com.google.firebase.components.Component.Builder builder = com.google.firebase.components.Component.builder(UserAgentPublisher.class);
    builder.add(Dependency.setOf(LibraryVersion.class));
    builder.factory(UserAgentPublisherFactory.getInstance());
    return builder.build();
  }

  /**
   * Writes each entry as name/version, with one space between entries and none after the last. For
   * example, {a 1.0, b 2} gives "a/1.0 b/2" in the set's iteration order, and an empty set gives
   * an empty string.
   */
  private static String toUserAgent(Set<LibraryVersion> libraries) {
    StringBuilder sb = new StringBuilder();
    for (Iterator<LibraryVersion> iterator = libraries.iterator(); iterator.hasNext(); ) {
      LibraryVersion info = iterator.next();
      sb.append(info.getLibraryName());
      sb.append('/');
      sb.append(info.getVersion());
      if (iterator.hasNext()) {
        sb.append(' ');
      }
    }
    return sb.toString();
  }

  @Override
  public String getUserAgent() {
    // With an empty registrar the container part is returned as it is, so no trailing space is
    // added.
    return globalRegistry.getRegisteredVersions().isEmpty()
        ? libraryUserAgent
        : libraryUserAgent + ' ' + toUserAgent(globalRegistry.getRegisteredVersions());
  }
}
