package model

/**
 * A section header of the new home: NewHomeObserver kind 2 shows [title], [subtitle] and [buttonText] over the notable
 * portfolios, NewHomeEventHandler kind 17 follows [link].
 */
data class DiscoverHeaderModel(
    val title: String? = null,
    val subtitle: String? = null,
    val buttonText: String? = null,
    val link: String? = null,
)
