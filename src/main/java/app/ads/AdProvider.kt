package app.ads

/** Who served an [AdModel] (app.utils.AppHelpers). */
enum class AdProvider {
    /** The app's own ad server. */
    Internal,
    /** Coinzilla's ad network (app.ads3.CoinzillaAdResponse). */
    Coinzilla,
}
