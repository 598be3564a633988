package nftfloorprice;

/**
 * Injection entry point of NFTFloorPriceChartFragment (Hilt's generated interface, written from
 * Hilt_NFTFloorPriceChartFragment's cast); the hand-written component (di.activity.FragmentComponent)
 * implements it. The fragment has no injected members.
 */
public interface FloorPriceChartEntryPoint {
}
