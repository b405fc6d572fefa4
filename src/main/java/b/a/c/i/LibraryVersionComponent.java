/*
 * Wraps one library name and version as a component contributed into the container's
 * LibraryVersion set, which DefaultUserAgentPublisher formats.
 */
package b.a.c.i;

public class LibraryVersionComponent {

  public static com.google.firebase.components.Component<?> create(String libraryName, String version) {
    LibraryVersion info = LibraryVersion.create(libraryName, version);
    return com.google.firebase.components.Component.intoSet(info, LibraryVersion.class);
  }
}
