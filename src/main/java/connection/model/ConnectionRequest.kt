package connection.model

import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.ConnectionErrorModel

/**
 * ConnectionRequest model holding the result of a connection request
 */
class ConnectionRequest(
    val id: String?,
    val method: RequestMethod,
    val type: RequestType,
    val authorizationUrl: String? = null,
    val errors: ArrayList<ConnectionErrorModel>? = null,
    val warnings: ArrayList<ConnectionErrorModel>? = null,
    val accessToken: String? = null,
    val refreshToken: String? = null,
    val message: String? = null
)
