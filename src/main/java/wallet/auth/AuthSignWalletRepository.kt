/*
 * Wraps the sign-wallet auth endpoints as suspend functions. Each builds a URL and an optional
 * JSON body, passes them to ApiClient with a callback that holds the continuation, and suspends
 * until that callback resumes it. Replies that need parsing use WalletResponseCallback, where a
 * kind number picks the parser; assignWallet and loginWallet use ContinuationCallback instead. The
 * connections list is shared state: a kind-3 reply refills it, and getWalletConnections(false)
 * reads it back without a request. An initial fetch must therefore run first for the cached read
 * to return anything.
 */
package wallet.auth

import app.analytics.AppPreferences
import app.coins.dto.ConnectionPortfolioDto
import app.mapping.ModelMapper
import app.portfolio2.ContinuationCallback
import app.session.InstallationInfo
import app.walletconnect.model.SignWalletVerifyLinkRequestDTO
import com.google.gson.Gson
import connection.dto.ConnectionFilterType
import connection.dto.ConnectionPortfolioRequestDTO
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.ElriBexChooserModel
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

internal class AuthSignWalletRepository constructor(
    val gson: Gson,
    val converter: ModelMapper,
) {
    /**
     * Cache of the last parsed connection list, filled by WalletResponseCallback kind 3 and mapped
     * by getWalletConnections when isInit is false.
     */
    val connections: ArrayList<ConnectionPortfolioDto> = ArrayList()

    companion object {
        /** The app's one repository (a singleton): the chooser's list cache is shared. */
        val instance by lazy { AuthSignWalletRepository(Gson(), ModelMapper()) }
    }
    
    /**
     * Posts the signature with auth headers. Null walletAddress or chainId values drop out of the
     * body, since JSONObject.put with null removes the key. preventPortfolioAdding is put only
     * when true, so false sends no key at all. newMessage is always true.
     */
    suspend fun assignWallet(
        walletAddress: String?,
        signature: String,
        connectionId: String,
        chainId: String?,
        preventPortfolioAdding: Boolean,
    ) = suspendCoroutine<Any?> { continuation ->
        val callback = ContinuationCallback(continuation, 16)
        val url = ApiClient.baseUrl + "v4/auth/sign_wallet/assign"
        val json = JSONObject()
        try {
            json.put("signature", signature)
            json.put("walletAddress", walletAddress)
            json.put("connectionId", connectionId)
            json.put("chainId", chainId)
            json.put("newMessage", true)
            if (preventPortfolioAdding) {
                json.put("preventPortfolioAdding", true)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        ApiClient.instance.sendSigned(
            url,
            HttpMethod.POST,
            ApiClient.headersWithAuth(),
            json.toString().toRequestBody(ApiClient.jsonMediaType),
            callback,
        )
    }
    
    /**
     * The link the wallet app of connection [connectionId] is opened with to connect
     * (PhantomWalletViewModel.onWalletOptionSelected), `{url, id}` (the id its answer is handed back with); Phantom
     * answers to the sign screen's connect path, as PhantomConnectSignCallback expects.
     */
    suspend fun connectWallet(connectionId: String) = suspendCoroutine<Any> { continuation ->
        ApiClient.instance.getWithAuthHeaders(
            ApiClient.baseUrl + "v1/connect_wallet/" + connectionId + "/link?redirectUrl=https://app.example/phantom_sign/connect",
            WalletResponseCallback(continuation, this, 1),
        )
    }

    /**
     * Resolves through kind 0 to a SignWalletMessageDTO. A null address sends the bare path; an
     * address such as abc gives ...message?address=abc.
     */
    suspend fun getSignMessage(address: String?) = suspendCoroutine<Any> { continuation ->
        val callback = WalletResponseCallback(continuation, this, 0)
        var url = ApiClient.baseUrl + "v4/auth/sign_wallet/message"
        if (address != null) {
            url = url + "?address=" + address
        }
        ApiClient.instance.getWithAuthHeaders(url, callback)
    }
    
    /**
     * The reply is parsed by kind 1 into a SignWalletLinkDTO, the same type connectWallet resolves
     * to. Null fields are left out of the body.
     */
    suspend fun linkWallet(
        signWalletId: String?,
        id: String?,
        redirectUrl: String?,
        walletAddress: String?,
        chainId: String?,
    ) = suspendCoroutine<Any> { continuation ->
        val callback = WalletResponseCallback(continuation, this, 1)
        val url = ApiClient.baseUrl + "v5/auth/sign_wallet/" + signWalletId + "/link"
        val json = JSONObject()
        try {
            json.put("id", id)
            json.put("walletAddress", walletAddress)
            json.put("chainId", chainId)
            json.put("redirectUrl", redirectUrl)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        ApiClient.instance.sendSigned(
            url,
            HttpMethod.POST,
            ApiClient.headersWithAuth(),
            json.toString().toRequestBody(ApiClient.jsonMediaType),
            callback,
        )
    }
    
    suspend fun getWalletConnections(isInit: Boolean) = suspendCoroutine<Any> { continuation ->
        if (isInit) {
            // The query takes skip, limit and type from this DTO. Unlike the other reads here, the
            // request is sent with ApiClient.get rather than getWithAuthHeaders.
            val request = ConnectionPortfolioRequestDTO(ConnectionFilterType.SIGNATURE_REQUEST.type, null, "", 0, 34)
            ApiClient.instance.get(
                ApiClient.baseUrl + "v7/portfolios/support?skip=" + request.skip + "&limit=" + request.limit + "&type=" + request.type,
                WalletResponseCallback(continuation, this, 3),
            )
        } else {
            // Maps the cache without a network call and resumes at once, so an empty cache gives
            // an empty list.
            val models = ArrayList<ElriBexChooserModel>(connections.size)
            for (connection in connections) {
                models.add(ModelMapper.toElriBexModel(connection))
            }
            continuation.resumeWith(Result.success(models))
        }
    }
    
    /**
     * Sends the same fields as assignWallet, plus device name and installation id, but with
     * default headers instead of auth headers. A missing device-name preference yields null, which
     * leaves that key out.
     */
    suspend fun loginWallet(
        walletAddress: String?,
        signature: String,
        connectionId: String,
        chainId: String?,
        preventPortfolioAdding: Boolean,
    ) = suspendCoroutine<Any?> { continuation ->
        val callback = ContinuationCallback(continuation, 18)
        val url = ApiClient.baseUrl + "v4/auth/sign_wallet/login"
        val json = JSONObject()
        try {
            json.put("deviceName", AppPreferences.preferences.getString("KEY_DEVICE_NAME", null))
            json.put("installationId", InstallationInfo.installation.installationId)
            json.put("signature", signature)
            json.put("walletAddress", walletAddress)
            json.put("connectionId", connectionId)
            json.put("chainId", chainId)
            json.put("newMessage", true)
            if (preventPortfolioAdding) {
                json.put("preventPortfolioAdding", true)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        ApiClient.instance.sendSigned(
            url,
            HttpMethod.POST,
            ApiClient.defaultHeaders(),
            json.toString().toRequestBody(ApiClient.jsonMediaType),
            callback,
        )
    }
    
    /**
     * The body is the request DTO serialized with the repository's Gson. The reply goes through
     * kind 4, which falls to the callback's else branch and resumes with only the signature
     * string.
     */
    suspend fun verifyWalletLink(
        signWalletId: String?,
        request: SignWalletVerifyLinkRequestDTO,
    ) = suspendCoroutine<Any> { continuation ->
        val requestJson = gson.toJson(request)
        val callback = WalletResponseCallback(continuation, this, 4)
        ApiClient.instance.sendSigned(
            ApiClient.baseUrl + "v5/auth/sign_wallet/" + signWalletId + "/link/verify",
            HttpMethod.POST,
            ApiClient.headersWithAuth(),
            requestJson.toRequestBody(ApiClient.jsonMediaType),
            callback,
        )
    }
}
