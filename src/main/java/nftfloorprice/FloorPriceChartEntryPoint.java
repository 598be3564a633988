package nftfloorprice;

/**
 * Injection entry point of NFTFloorPriceChartFragment (Hilt's generated interface, which
 * Hilt_NFTFloorPriceChartFragment casts to); the hand-written component
 * (di.activity.FragmentComponent) implements it. The fragment has no injected members.
 */
public interface FloorPriceChartEntryPoint {
}
