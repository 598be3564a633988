/*
 * Converts network DTOs into the app's UI models, filling null fields with defaults, and maps
 * filter page types to string keys and chart range button ids to chart ranges. Each companion
 * function is stateless: it reads one input object and builds one new model from it, and
 * getTimeInterval is the only instance method. Nullable collections become empty ones, nullable
 * flags become false and missing numbers take fixed fallbacks, so the returned models carry fewer
 * nulls than the DTOs.
 */
package app.mapping

import alerts.dto.AlertDto
import android.graphics.drawable.GradientDrawable
import app.ads2.AdPlatform
import app.ads2.ListAd
import app.ads3.ListAdDTO
import app.coins.dto.ConnectionPortfolioDto
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertConditionType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertFrequencyType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertType
import com.fenmetix.crypto.home.alerts.nft.NFTCollectionAlertModel
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.ElriBexChooserModel
import com.fenmetix.crypto.home.old_home.filters.model.FilterPageType
import com.fenmetix.crypto.nft.model.NFTCollectionCurrencyModel
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio

/**
 * The model mapper (R8-merged with camera, font, time and task helpers). Its connection-portfolio and alert mappings,
 * the filter page keys, the list ads' card model (toCardModel) and the sign-in wallets' toElriBexModel are in
 * the build; its other members and interfaces need classes not in the tree and wait in ModelMapper.2.kt (src/pending).
 */
open class ModelMapper() {

    companion object {
        @JvmStatic
        fun toFilterKey(filterPageType: FilterPageType): String {
            // The when has no else branch, so it compiles only while it covers every
            // FilterPageType constant, and a new constant forces a key to be chosen here.
            return when (filterPageType) {
                FilterPageType.COINS -> "coinlist"
                FilterPageType.FAVORITES -> "favorites"
                FilterPageType.GAINERS -> "top_gainers"
                FilterPageType.LOSERS -> "top_losers"
            }
        }

        @JvmStatic
        fun toCardModel(AdDTO: ListAdDTO): ListAd {
            val id = AdDTO.id
            val userType = AdDTO.userType
            val title = AdDTO.title
            // Only the title is trimmed, and a null title stays null; subtitle, button text and
            // the other strings pass through unchanged.
            val trim = if (title != null) title.trim() else null
            val subTitle = AdDTO.subtitle
            val icon = AdDTO.icon
            // A null link becomes an empty string, so the card's link is never null.
            val s = AdDTO.link ?: ""
            val buttonText = AdDTO.buttonText
            // A missing list position defaults to 11, and a missing priority further down defaults
            // to 0.
            val intValue = AdDTO.listPosition ?: 11
            val fullImage = AdDTO.fullImage
            val buttonBackgroundColor = AdDTO.buttonBackgroundColor
            val buttonTextColor = AdDTO.buttonTextColor
            val backgroundColor = AdDTO.backgroundColor
            val titleColor = AdDTO.titleColor
            val subTitleColor = AdDTO.subTitleColor
            // A null exclusion list becomes an empty list, so consumers can iterate it without a
            // null check.
            val excludedPackages = AdDTO.excludedPackages ?: emptyList()
            val bannerType = AdDTO.bannerType
            val gradientColors = AdDTO.gradientColors
            // Only the exact string "h" selects a left-to-right gradient; null or any other value
            // gives top-to-bottom.
            val orientation = if (AdDTO.direction == "h") {
                GradientDrawable.Orientation.LEFT_RIGHT
            } else {
                GradientDrawable.Orientation.TOP_BOTTOM
            }
            val intValue2 = AdDTO.priority ?: 0
            // Every card built here is tagged with the FenmeTix platform, whatever the DTO
            // contains.
            val platform = AdPlatform.FenmeTix
            val booleanValue = AdDTO.isAd ?: false
            // Arguments are positional and the two nulls fill slots this mapper has no data for;
            // several neighbours share a type, so reordering them would still compile but swap
            // fields.
            return ListAd(id, intValue2, userType, trim, subTitle, null, icon, s, booleanValue, null, buttonText, intValue, fullImage, buttonBackgroundColor, buttonTextColor, backgroundColor, titleColor, subTitleColor, excludedPackages, bannerType, gradientColors, orientation, platform, AdDTO.adWebViewUrl)
        }

        @JvmStatic
        fun toAlertModel(dto: AlertDto): AlertModel {
            // objectId wins, and documentId is used only when objectId is null.
            val s = dto.objectId ?: dto.documentId
            val currency = dto.currency
            val currencyRate = dto.currencyRate
            // Missing price and percent changes both become 0.0.
            val n = dto.priceChange ?: 0.0
            val n2 = dto.percentChange ?: 0.0
            val conditionType = dto.conditionType
            // Each entry's type is compared with the DTO code; a null code or one that matches no
            // entry falls back to More.
            val alertConditionType = AlertConditionType.entries.firstOrNull { conditionType != null && it.type == conditionType }
                ?: AlertConditionType.More
            val frequencyType = dto.frequencyType
            // Frequency follows the same rule, with Time as the fallback for a null or unmatched
            // code.
            val alertFrequencyType = AlertFrequencyType.entries.firstOrNull { frequencyType != null && it.type == frequencyType }
                ?: AlertFrequencyType.Time
            val exchange = dto.exchange
            // Any other number is used directly as an index into AlertType.entries, so 0 gives the
            // first entry, and a negative or too-large value throws IndexOutOfBoundsException.
            val alertType = dto.alertType
            // A missing type and type 4 both fall back to a price limit alert.
            val alertType2 = if (alertType == null || alertType == 4) AlertType.PriceLimit else AlertType.entries[alertType]
            val note = dto.note
            val coin = dto.coin
            // A missing disabled flag means the alert is enabled.
            val disabled = dto.disabled ?: false
            val collection = dto.collection
            // Collection data is copied only when present: its id prefers the nested nftId and
            // falls back to the DTO's collectionId, and the currency sub-model is built only when
            // the nested currency is non-null.
            val collectionModel = if (collection != null) {
                NFTCollectionAlertModel(
                    collection.nftId ?: dto.collectionId,
                    collection.name,
                    collection.logo,
                    collection.address,
                    collection.floorPrice,
                    collection.currency?.let { NFTCollectionCurrencyModel(it.priceUsd, it.name, it.symbol, it.logo) }
                )
            } else {
                null
            }
            return AlertModel(s, currency, currencyRate, n, n2, alertConditionType, alertFrequencyType, exchange, alertType2, note, coin, disabled, collectionModel, dto.toCurrencyIcon)
        }

        @JvmStatic
        fun toConnectionPortfolio(dto: ConnectionPortfolioDto): ConnectionPortfolio {
            val id = dto.id
            val name = dto.name
            val image = dto.image
            val category = dto.category
            // A missing type becomes -1 and a missing average time 1000L; nullable lists and maps
            // become empty and nullable flags false, while strings and other objects stay
            // nullable.
            val intValue = dto.type ?: -1
            val connectionFields = dto.connectionFields ?: emptyList()
            val description = dto.description
            val shortDescription = dto.shortDescription
            val booleanValue = dto.isQRSupported ?: false
            val booleanValue2 = dto.apiSyncFullHistory ?: false
            val booleanValue3 = dto.multipleAccounts ?: false
            val tutorial = dto.tutorial ?: emptyMap()
            val connectionTypes = dto.connectionTypes ?: emptyList()
            val averageTime = dto.averageTime ?: 1000L
            val packageData = dto.packageData
            val chainWalletTypes = dto.chainWalletTypes ?: emptyMap()
            val additionalData = dto.additionalData
            val sound = dto.sound
            val referralLink = dto.referralLink
            val comingSoon = dto.comingSoon ?: false
            val comingSoonLink = dto.comingSoonLink
            val oauthUrl = dto.oauthUrl
            // Arguments are positional and must follow ConnectionPortfolio's constructor order;
            // three booleans sit side by side, so a swap among them would still compile.
            return ConnectionPortfolio(id, name, category, image, intValue, connectionFields, description, shortDescription, booleanValue, booleanValue2, booleanValue3, tutorial, connectionTypes, averageTime, packageData, chainWalletTypes, additionalData, sound, referralLink, comingSoon, comingSoonLink, oauthUrl)
        }

        @JvmStatic
        fun toElriBexModel(connectionPortfolioDTO: ConnectionPortfolioDto): ElriBexChooserModel {
            // Builds a lighter chooser entry from the same DTO as toConnectionPortfolio: it starts
            // unselected, null items in connectionTypes are dropped and a null list becomes empty,
            // while chainWalletTypes is passed on as-is and may be null.
            return ElriBexChooserModel(
                connectionPortfolioDTO.id,
                connectionPortfolioDTO.name,
                connectionPortfolioDTO.image,
                packageData = connectionPortfolioDTO.packageData,
                isSelected = false,
                chainWalletTypes = connectionPortfolioDTO.chainWalletTypes,
                connectionTypes = connectionPortfolioDTO.connectionTypes?.filterNotNull() ?: emptyList(),
                sound = connectionPortfolioDTO.sound
            )
        }
    }

    /**
     * The analytics chart's range button [id] (view_chart_date_range) as its range, as the first
     * commit's DefiClickHandler maps it; any other view has no range.
     */
    fun getTimeInterval(id: Int): app.portfolio.analytics.ChartRange = when (id) {
        // Any id other than these seven range views throws IllegalArgumentException naming
        // ChartRange, so callers must pass one of these view ids.
        com.fenmetix.crypto.R.id.tv_chart_range_24h -> app.portfolio.analytics.ChartRange.H_24
        com.fenmetix.crypto.R.id.tv_chart_range_1w -> app.portfolio.analytics.ChartRange.ONE_WEEK
        com.fenmetix.crypto.R.id.tv_chart_range_1m -> app.portfolio.analytics.ChartRange.ONE_MONTH
        com.fenmetix.crypto.R.id.tv_chart_range_3m -> app.portfolio.analytics.ChartRange.THREE_MONTHS
        com.fenmetix.crypto.R.id.tv_chart_range_6m -> app.portfolio.analytics.ChartRange.SIX_MONTHS
        com.fenmetix.crypto.R.id.tv_chart_range_1y -> app.portfolio.analytics.ChartRange.ONE_YEAR
        com.fenmetix.crypto.R.id.tv_chart_range_all -> app.portfolio.analytics.ChartRange.ALL
        else -> throw IllegalArgumentException("the right " + app.portfolio.analytics.ChartRange::class.java.canonicalName + " not passed")
    }
}
