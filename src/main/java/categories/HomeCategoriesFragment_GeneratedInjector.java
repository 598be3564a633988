package categories;

/**
 * Injection entry point of HomeCategoriesFragment (Hilt's generated interface, written from its Hilt_ base's
 * cast); the hand-written component (di.activity.FragmentComponent) implements it. The fragment has no injected
 * members.
 */
public interface HomeCategoriesFragment_GeneratedInjector {
}
