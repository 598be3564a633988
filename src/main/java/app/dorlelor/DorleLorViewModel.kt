package app.dorlelor

import app.holders.BaseViewModel

/**
 * Written from its callers (DorleLorCallback, DeleteLinkAction, LinkRemoveCallback; the first commit's
 * view model of the links screen is missing): the links the screen lists, looked up by the link's id.
 */
class DorleLorViewModel : BaseViewModel() {
    val links = ArrayList<LinkItem>()

    /** The portfolio a link shows (its connection id), reported with the share and copy events. */
    fun getPortfolioName(connectionId: String?): String? =
        links.firstOrNull { it.connectionId == connectionId }?.portfolioName ?: connectionId

    fun getConnectionId(linkId: String?): String? = links.firstOrNull { it.id == linkId }?.connectionId
}
