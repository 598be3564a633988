/*
 * Gson-mapped wallet entry for a connection request; every field defaults to null, and only
 * walletAddress and address are readable from outside.
 */
package app.model

import com.google.gson.annotations.SerializedName as JsonField

class ConnectionItem(
    @JsonField("walletAdress")
    val walletAddress: String? = null,
    @JsonField("address")
    var address: String? = null,
    @JsonField("walletType")
    private var walletType: Int? = null,
    @JsonField("visibility")
    private val visibility: String? = null,
    @JsonField("name")
    private val name: String? = null,
    @JsonField("connectionId")
    private val connectionId: String? = null
)
