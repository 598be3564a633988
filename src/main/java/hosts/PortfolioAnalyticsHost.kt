package hosts

/**
 * The analytics screen hosting the section pages (PortfolioAnalyticsActivity sets itself as each
 * PortfolioAnalyticsFragment's host; PortfolioAnalyticsCallback tells it when a page loads).
 * PortfolioAnalyticsActivity overrides neither member, so both are no-ops unless a host overrides them.
 */
interface PortfolioAnalyticsHost {
    /** Shows or hides the screen's own loading state. */
    fun showLoading(isLoading: Boolean) {}

    /** A page's sections (or its error) are in place. */
    fun setAnalyticsLoaded(loaded: Boolean) {}
}
