package collectionstab;

/**
 * Injection entry point of NFTCollectionsTabSortingDialogFragment (Hilt's generated interface, which its Hilt_ base
 * casts to); the hand-written component (di.activity.FragmentComponent) implements it. The sheet has no injected
 * members.
 */
public interface NFTCollectionsTabSortingDialogFragment_GeneratedInjector {
}
