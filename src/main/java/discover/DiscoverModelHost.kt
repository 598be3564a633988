package discover

/**
 * Written from its implementer (PortfolioDiscoverFragment, whose first-commit import names an
 * R8-merged interface as app.holders.MarketsFragmentHost, a different interface in the build): a page
 * the portfolio screen hands its discover selection to and asks to reload.
 */
interface DiscoverModelHost<T> {
    fun setDiscoverModel(model: T?)
    fun reload()
}
