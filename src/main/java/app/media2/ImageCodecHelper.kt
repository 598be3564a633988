package app.media2

import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType

/**
 * Written from its caller (portfolio.Analytics, the portfolio preselection mapper): the first commit's
 * app/media2/ImageCodecHelper.kt (src/pending) is an R8 grab-bag whose other members need classes not in the build;
 * this holds only the portfolio type member the mapper uses, with its lines.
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
