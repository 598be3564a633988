/*
 * Data holders describing a portfolio source that can be connected, read from JSON through
 * JsonField keys placed on the backing fields by the field use-site target. Only id, name and
 * portfolioType are non-null, so every other key may be missing or null in the payload.
 */
package app.coins.dto

import json.JsonField
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio

data class ConnectionPortfolioDTO(
    @field:JsonField("id") val id: String,
    @field:JsonField("name") val name: String,
    @field:JsonField("portfolioType") val portfolioType: String,
    @field:JsonField("image") val image: String?,
    @field:JsonField("type") val type: Int?,
    @field:JsonField("connectionFields") val connectionFields: List<ConnectionPortfolio.ConnectionField>?,
    @field:JsonField("description") val description: String?,
    @field:JsonField("shortDescription") val shortDescription: String?,
    @field:JsonField("isQRSupported") val isQRSupported: Boolean?,
    @field:JsonField("apiSyncFullHistory") val apiSyncFullHistory: Boolean?,
    @field:JsonField("multipleAccounts") val multipleAccounts: Boolean?,
    @field:JsonField("tutorial") val tutorial: Map<String, List<ConnectionPortfolio.Tutorial>>?,
    @field:JsonField("connectionTypes") val connectionTypes: List<String>?,
    @field:JsonField("averageTime") val averageTime: Long?,
    @field:JsonField("packageData") val packageData: String?,
    @field:JsonField("chainWalletTypes") val chainWalletTypes: Map<String, Int>?,
    @field:JsonField("additionalData") val additionalData: Map<String, String>?,
    @field:JsonField("sound") val soundUrl: String?,
    @field:JsonField("referralLink") val referralLink: String?,
    @field:JsonField("comingSoon") val comingSoon: Boolean?,
    @field:JsonField("comingSoonLink") val comingSoonLink: String?,
    @field:JsonField("oauthUrl") val oauthUrl: String?
)
