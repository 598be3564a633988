/*
 * Wraps a list of DiscoverLinkDTO entries as one kind of DetailsValue.
 */
package app.discover

import app.details.DetailsValue

data class LinksValue(
    val links: List<DiscoverLinkDTO>
) : DetailsValue()
