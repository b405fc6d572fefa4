package b.a.c.i;

/** Publishes the user agent: the name and version of each library in use. */
public interface UserAgentPublisher {
  /**
   * In DefaultUserAgentPublisher this is space-separated "name/version" entries.
   */
  String getUserAgent();
}
