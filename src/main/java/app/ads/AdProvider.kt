package app.ads

/** Missing from the first commit; written from its caller (app.utils.AppHelpers): who served an [AdModel]. */
enum class AdProvider {
    /** The app's own ad server. */
    Internal,
    /** Coinzilla's ad network (app.ads3.CoinzillaAdResponse). */
    Coinzilla,
}
