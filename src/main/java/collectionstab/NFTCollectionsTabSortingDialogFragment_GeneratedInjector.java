package collectionstab;

/**
 * Injection entry point of NFTCollectionsTabSortingDialogFragment (Hilt's generated interface, written from its Hilt_
 * base's cast); the hand-written component (di.activity.FragmentComponent) implements it. The sheet has no injected
 * members.
 */
public interface NFTCollectionsTabSortingDialogFragment_GeneratedInjector {
}
