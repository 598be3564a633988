package collectionowners;

/**
 * Injection entry point of NFTCollectionOwnersFragment (Hilt's generated interface, written from
 * Hilt_NFTCollectionOwnersFragment's cast); the hand-written component (di.activity.FragmentComponent)
 * implements it. The fragment has no injected members.
 */
public interface NFTCollectionOwnersFragment_GeneratedInjector {
}
