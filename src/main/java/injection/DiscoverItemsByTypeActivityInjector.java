package injection;

/** The injector DiscoverItemsByTypeActivity casts its component to (written in place of Hilt's generated one; nothing is injected). */
public interface DiscoverItemsByTypeActivityInjector {
}
