package discover

/**
 * A page the portfolio screen hands its discover selection to and asks to reload
 * (PortfolioDiscoverFragment implements it; its import names an R8-merged interface as
 * app.holders.MarketsFragmentHost, a different interface in the build).
 */
interface DiscoverModelHost<T> {
    fun setDiscoverModel(model: T?)
    fun reload()
}
