package collectionowners;

/**
 * Injection entry point of NFTCollectionOwnersFragment (Hilt's generated interface, which
 * Hilt_NFTCollectionOwnersFragment casts to); the hand-written component
 * (di.activity.FragmentComponent) implements it. The fragment has no injected members.
 */
public interface NFTCollectionOwnersFragment_GeneratedInjector {
}
