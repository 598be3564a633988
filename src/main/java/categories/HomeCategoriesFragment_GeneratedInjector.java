package categories;

/**
 * Injection entry point of HomeCategoriesFragment (Hilt's generated interface, which its Hilt_ base casts to);
 * the hand-written component (di.activity.FragmentComponent) implements it. The fragment has no injected
 * members.
 */
public interface HomeCategoriesFragment_GeneratedInjector {
}
