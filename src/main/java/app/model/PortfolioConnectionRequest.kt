/*
 * Gson-mapped request body linking wallets to a connection; every field is private, so it is only
 * built and serialized.
 */
package app.model

import com.google.gson.annotations.SerializedName as JsonField

/**
 * wallets, connectionId and name must be passed; onboardingSync, mergeIntoParent and isAutoConnect
 * default to false, the rest to null.
 */
class PortfolioConnectionRequest(
    @JsonField("wallets")
    private val wallets: List<ConnectionItem>,
    @JsonField("connectionId")
    private val connectionId: String,
    @JsonField("connectionType")
    private val connectionType: String? = null,
    @JsonField("parentId")
    private val parentId: String? = null,
    @JsonField("onboardingSync")
    private val onboardingSync: Boolean? = false,
    @JsonField("mergeIntoParent")
    private val mergeIntoParent: Boolean? = false,
    @JsonField("isResubmission")
    private val isResubmission: Boolean? = null,
    @JsonField("isAutoConnect")
    private val isAutoConnect: Boolean? = false,
    @JsonField("name")
    private val name: String?,
    @JsonField("icon")
    private val icon: String? = null,
    @JsonField("walletId")
    private val walletId: String? = null
) {
    /**
     * Fixed body field: each constructed request sends piVersion v6.
     */
    @JsonField("piVersion")
    private val piVersion: String = "v6"
}
