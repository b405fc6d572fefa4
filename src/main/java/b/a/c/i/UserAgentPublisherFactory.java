/*
 * Stateless singleton factory that the container calls to build the UserAgentPublisher. It passes
 * the container's LibraryVersion set, which component() declares as a dependency, and the
 * registrar singleton.
 */
package b.a.c.i;

import java.util.Set;

final class UserAgentPublisherFactory implements com.google.firebase.components.ComponentFactory {
  private static final UserAgentPublisherFactory INSTANCE = new UserAgentPublisherFactory();

  private UserAgentPublisherFactory() {}

  public static com.google.firebase.components.ComponentFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public Object create(com.google.firebase.components.ComponentContainer componentContainer) {
    Set<LibraryVersion> versions = componentContainer.setOf(LibraryVersion.class);

    return new DefaultUserAgentPublisher(versions, GlobalLibraryVersionRegistrar.getInstance());
  }
}
