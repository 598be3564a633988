package hosts

/**
 * Missing from the first commit; written from its implementer PortfolioAnalyticsActivity: a screen whose toolbar
 * shows the back navigation.
 */
interface ResultHost {
    val navigationEnabled: Boolean
}
