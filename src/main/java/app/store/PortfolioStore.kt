package app.store

import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType

/** What portfolio screens share; [labelResolver] picks the image a new portfolio shows. */
class PortfolioStore {
    val labelResolver = LabelResolver()

    class LabelResolver {
        /** The given image, else the fallback; a new group has neither and shows none. */
        fun resolve(image: String?, type: PortfolioType, fallback: String?): String? = image ?: fallback
    }
}
