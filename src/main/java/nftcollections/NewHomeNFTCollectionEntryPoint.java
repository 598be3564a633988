package nftcollections;

/**
 * Injection entry point of NewHomeNFTCollectionFragment (Hilt's generated interface, written from its Hilt_ base's
 * cast; nft_discover_ai s22); the hand-written component (di.activity.FragmentComponent) implements it. The
 * fragment has no injected members.
 */
public interface NewHomeNFTCollectionEntryPoint {
}
