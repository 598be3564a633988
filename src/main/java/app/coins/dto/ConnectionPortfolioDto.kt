package app.coins.dto

import androidx.annotation.Keep
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio.ConnectionField
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio.Tutorial
import com.google.gson.annotations.SerializedName

/**
 * One connection offered (v7/portfolios/support/{id}) as the server sends it
 * (ConnectionPortfoliosCallback parses it, ModelMapper.toConnectionPortfolio reads it), with the JSON names
 * ConnectionPortfolio reads.
 */
@Keep
class ConnectionPortfolioDto(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("image") val image: String?,
    @SerializedName("portfolioType") val category: String,
    @SerializedName("type") val type: Int?,
    @SerializedName("connectionFields") val connectionFields: List<ConnectionField?>?,
    @SerializedName("description") val description: String?,
    @SerializedName("shortDescription") val shortDescription: String?,
    @SerializedName("isQRSupported") val isQRSupported: Boolean?,
    @SerializedName("apiSyncFullHistory") val apiSyncFullHistory: Boolean?,
    @SerializedName("multipleAccounts") val multipleAccounts: Boolean?,
    @SerializedName("tutorial") val tutorial: Map<String, List<Tutorial?>>?,
    @SerializedName("connectionTypes") val connectionTypes: List<String>?,
    @SerializedName("averageTime") val averageTime: Long?,
    @SerializedName("package") val packageData: String?,
    @SerializedName("chainWalletTypes") val chainWalletTypes: Map<String, Int?>?,
    @SerializedName("additionalData") val additionalData: Map<String, String?>?,
    @SerializedName("alertSoundUrl") val sound: String?,
    @SerializedName("referralLink") val referralLink: String?,
    @SerializedName("isComingSoon") val comingSoon: Boolean?,
    @SerializedName("comingSoonLink") val comingSoonLink: String?,
    @SerializedName("providedWebOAuth") val oauthUrl: String?,
)
