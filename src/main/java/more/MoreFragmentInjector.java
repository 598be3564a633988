package more;

/**
 * Injection entry point of MoreFragment; the hand-written component implements it. MoreFragment
 * has no injected members, so there is nothing to inject.
 */
public interface MoreFragmentInjector {
}
