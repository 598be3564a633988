/*
 * Dispatches one network response or error to the handler chosen by kind, casting the loosely
 * typed target, source and extra to the types that kind expects. Kind 4 finishes a suspended
 * coroutine with a coin's mapped additional info. Kind 6 writes the new username into UserSession
 * or starts a captcha check. Kind 7 reports a removed shared link to analytics and to a caller's
 * lambda. Kind 10 stores an earn pool on its view model and then requests portfolio data. The
 * creator must pair kind with matching argument types, or the casts throw ClassCastException.
 */
package app.portfolio2

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.callback.UiActionHandler
import app.config.CaptchaConfig
import app.data.DataMapper
import app.holdings.CoinAdditionalInfoDto
import app.repository.CoinInfoRepository
import com.fenmetix.crypto.models.Coin
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import app.session.UserSession
import captcha.CaptchaType
import app.dorlelor.DorleLorViewModel
import app.dorlelor.LinkItem
import app.dorlelor.ResultCallback
import app.defi.network.DefiRequests
import app.defi4.EarnWithdrawViewModel
import com.fenmetix.crypto.defi.earn.pool.EarnPoolModel
import com.fenmetix.crypto.defi.earn.pool.EarnPoolTokenDetail
import com.fenmetix.crypto.models_kt.User
import errors.ErrorNotifier
import net.api.ResponseCallback
import org.json.JSONException
import org.json.JSONObject
import profile.username.CaptchaCallback
import profile.username.EditUsernameResponseDTO
import profile.username.EditUsernameViewModel

// Kinds 4 (a coin's additional info: the user's note), 6 (the username edit), 7 (a public link's removal) and 10 (the earn withdraw sheet's pool) are here; the other kinds wait in PortfolioResponseCallback2.2.kt.
@Suppress("UNCHECKED_CAST")
class PortfolioResponseCallback2 : ResponseCallback {

    // Selects which of the response handlers below runs
    val kind: Int
    /**
     * Its type depends on kind: a CoinInfoRepository for kind 4, a CaptchaType for kind 6, the
     * removed LinkItem for kind 7 and an EarnPoolTokenDetail for kind 10.
     */
    val source: Any?
    val target: Any?
    val extra: Any?

    constructor(target: Any?, source: Any?, extra: Any?, kind: Int) {
        // kind is a val, so one instance always takes the same branch in both onError and
        // onResponse.
        this.kind = kind
        this.target = target
        this.source = source
        this.extra = extra
    }

    /**
     * Sets the same fields as the first constructor, with extra typed as String and taken second;
     * kinds 6 and 10 both cast extra to String.
     */
    constructor(target: Any?, extra: String, source: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.extra = extra
        this.source = source
    }

    override fun onError(errorResponse: String?) {
        when (kind) {
            6 -> {
                var code: Int? = null
                try {
                    // A null errorResponse becomes an empty string, which JSONObject rejects with
                    // JSONException, so code stays null and the plain error path runs; the same
                    // happens when the body has no integer code.
                    code = JSONObject(errorResponse ?: "").getInt("code")
                } catch (e: JSONException) {
                    // the response carries no error code
                }
                // The cast needs source to be a CaptchaType for every kind 6 error, even when no
                // code was read.
                val captchaEnabled = CaptchaConfig.isEnabled(source as CaptchaType)
                val viewModel = target as EditUsernameViewModel
                // Only code 1002 with captcha enabled for this CaptchaType starts verification;
                // e.g. code 1002 with captcha disabled, or any other code, shows the error and
                // clears loading instead.
                if (captchaEnabled && code != null && code == 1002) {
                    // retryAction wraps the view model and the String in extra; it is set on
                    // onVerified inside a UiActionHandler before verifyWithCaptcha is called.
                    val retryAction = CaptchaCallback(viewModel, extra as String, 2)
                    val captchaManager = viewModel.captchaWebView
                    if (captchaManager != null) {
                        captchaManager.onVerified = UiActionHandler(9, retryAction, viewModel)
                        captchaManager.captcha.verifyWithCaptcha()
                    }
                } else {
                    // showError receives the raw error text together with the view model's
                    // errorMessage, and loading is posted false after it.
                    ErrorNotifier.showError(errorResponse, viewModel.errorMessage)
                    viewModel.loading.postValue(false)
                }
            }

            // For kind 4, target is the suspended caller's Continuation; the error text becomes
            // the message of a plain Exception raised at the caller's suspension point.
            4 -> (target as kotlin.coroutines.Continuation<Any?>).resumeWithException(Exception(errorResponse))

            7 -> {
                // The lambda in extra receives null here, while onResponse passes it the removed
                // LinkItem, so its argument separates failure from success; a null lambda is
                // skipped.
                ErrorNotifier.showError(errorResponse, (target as DorleLorViewModel).errorMessage)
                val callback = extra as ((LinkItem?) -> Unit)?
                callback?.invoke(null)
            }
        }
    }

    override fun onResponse(response: String) {
        when (kind) {
            6 -> {
                val viewModel = target as EditUsernameViewModel
                try {
                    // A missing data object or username still counts as success: usernameUpdated
                    // and loading are posted either way, and only a non-null username is set on
                    // the current user, followed by UserSession.save().
                    val data = viewModel.gson.fromJson(response, EditUsernameResponseDTO::class.java).data
                    if (data != null) {
                        val username = data.username
                        if (username != null) {
                            val user = UserSession.currentUser.value
                            // If currentUser holds no value, setUsername is skipped, yet save()
                            // still runs.
                            user?.setUsername(username)
                            UserSession.save()
                        }
                    }
                    viewModel.usernameUpdated.postValue(Unit)
                    viewModel.loading.postValue(false)
                } catch (e: Exception) {
                    // Any failure while parsing or updating, such as a gson syntax error, is shown
                    // through errorMessage and also posts loading false, so the screen does not
                    // stay loading.
                    e.printStackTrace()
                    ErrorNotifier.showError(e.message, viewModel.errorMessage)
                    viewModel.loading.postValue(false)
                }
            }

            4 -> {
                val continuation = target as kotlin.coroutines.Continuation<Any?>
                response!!
                try {
                    val repository = source as CoinInfoRepository
                    val mapper = repository.mapper
                    val coin = extra as Coin
                    val info = repository.jsonParser.fromJson(response, CoinAdditionalInfoDto::class.java)
                    // mapCoinInfo combines the Coin from extra with the parsed DTO and resumes the
                    // caller with the result; an exception from parsing or mapping resumes the
                    // caller with that exception instead.
                    continuation.resume(mapper.mapCoinInfo(coin, info))
                } catch (e: Exception) {
                    continuation.resumeWithException(e)
                }
            }

            10 -> {
                val viewModel = target as EarnWithdrawViewModel
                response!!
                try {
                    // The pool's id and poolToken are overwritten with the pool id from extra and
                    // the EarnPoolTokenDetail from source before the pool is stored on the view
                    // model and mapped.
                    val pool = viewModel.gson.fromJson(response, EarnPoolModel::class.java)
                    val poolId = extra as String
                    val tokenDetail = source as EarnPoolTokenDetail
                    pool.id = poolId
                    pool.poolToken = tokenDetail
                    viewModel.earnPoolModel = pool
                    if (pool != null) {
                        // updateItems receives whatever poolMapper.map builds from the pool.
                        viewModel.updateItems(viewModel.poolMapper.map(pool))
                    }
                    val syviNix = viewModel.portfolioModel
                    // Portfolio data for actionModel's portfolioId is requested only after the
                    // pool is stored; a ResultCallback of kind 5 carries the view model and its
                    // current portfolioModel into that response.
                    DefiRequests.instance.requestPortfolioData(viewModel.actionModel?.portfolioId, "", ResultCallback(5, viewModel, syviNix))
                } catch (e: Exception) {
                    // An exception is only logged; the steps after the failing one, including the
                    // portfolio request, are skipped.
                    e.printStackTrace()
                }
            }

            7 -> {
                val link = source as LinkItem
                // connectionId is looked up from the link's id on the view model and sent with the
                // link's hide_balances value in the link_sharing_removed event.
                val connectionId = (target as DorleLorViewModel).getConnectionId(link.id)
                val hideBalances = link.hideBalances
                AnalyticsTracker.dispatchEvent(
                    "link_sharing_removed",
                    false,
                    true,
                    false,
                    AnalyticsParam("connection_id", connectionId),
                    AnalyticsParam("hide_balances", hideBalances)
                )
                // The lambda runs after the analytics event and receives the removed link.
                val callback = extra as ((LinkItem?) -> Unit)?
                callback?.invoke(link)
            }
        }
    }
}
