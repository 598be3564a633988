package hosts

/** A screen whose toolbar shows the back navigation (PortfolioAnalyticsActivity implements it). */
interface ResultHost {
    val navigationEnabled: Boolean
}
