package app.media2

import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType

/**
 * The portfolio type member the portfolio preselection mapper (portfolio.Analytics) uses, with its lines;
 * app/media2/ImageCodecHelper.kt (src/pending) is an R8 grab-bag whose other members need classes not in the build.
 */
class ImageCodecHelper {
    companion object {
        /**
         * Null, 3, 4 and any other code map to UNKNOWN.
         */
        @JvmStatic
        fun toPortfolioType(type: Int?): PortfolioType = when (type) {
            0 -> PortfolioType.MANUAL
            1 -> PortfolioType.API_KEY
            2 -> PortfolioType.WALLET
            5 -> PortfolioType.PARENT_PORTFOLIO
            else -> PortfolioType.UNKNOWN
        }
    }
}
