package app.coroutine

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.captcha.CaptchaResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.session.ApiCallback
import app.session.BaseWalletCallback
import app.session.SessionManager
import captcha.CaptchaType
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.fenmetix.crypto.R
import com.fenmetix.crypto.authorization.AuthorizationHelper
import common.Event
import kotlinx.coroutines.CoroutineExceptionHandler
import org.json.JSONObject
import app.compat.ImagePicker
import app.data.DataSource
import app.mapper.PortfolioMapper
import app.portfolio2.PortfolioCache
import com.google.gson.Gson
import mappers.FragmentHost
import usergoal.LorreVikRepository
import kotlin.coroutines.suspendCoroutine

/**
 * The sign-in / sign-up view model shared by the login screen and its SignInFragment / SignUpFragment
 * (signin.SignInClickHandler, signup.SignUpClickActions, CaptchaLoginCallback and
 * the fragments). Email sign-in and sign-up go through AuthorizationHelper (v4/auth/login,
 * v4/auth/signup); a two-factor account's sign-in token comes out on [successLiveData], a finished sign-in on
 * [signedInLiveData], a refusal's message on [messageLiveData]. A refusal asking for a captcha (code
 * [CAPTCHA_REQUIRED]) puts the retry on [captchaLiveData] instead: the screen shows the captcha and the retry sends
 * its answer (ReCaptcha "captchaToken", GeeTest "geeTest") with the same credentials.
 */
class ConnectWalletViewModel(application: Application) : AndroidViewModel(application) {

    val callbackManager: CallbackManager = CallbackManager.Factory.create()
    val loadingLiveData = MutableLiveData<Boolean>()
    val successLiveData = MutableLiveData<Event<String>>()
    val signedInLiveData = MutableLiveData<Event<Unit>>()
    val messageLiveData = MutableLiveData<Event<String>>()
    val openLoginEvent = MutableLiveData<Boolean>()
    /** A captcha to show; its answer goes to the retry the event holds. */
    val captchaLiveData = MutableLiveData<Event<(String) -> Unit>>()
    /** A session the backend refused (CaptchaLoginListener, CredentialLoginCallback); an empty event has no message. */
    val errorLiveData = MutableLiveData<AnalyticsEvent>()
    var userToken: String? = null
    /** The two-factor sign-in token (CaptchaLoginListener's name for [userToken]). */
    var connectionSource: String?
        get() = userToken
        set(value) {
            userToken = value
        }
    /** After sign-in the login screen opens the loyalty program (LoginEventHandler); set by whoever opens it for that. */
    var redirectToLoyalty = false
    val exceptionHandler = CoroutineExceptionHandler { _, e -> fail(e.message) }

    private val listener = object : AuthorizationHelper.OnSignInListener {
        override fun on2faEnabled(userToken: String) {
            this@ConnectWalletViewModel.userToken = userToken
            loadingLiveData.value = false
            successLiveData.value = Event(userToken)
        }

        override fun onSuccess() {
            viewModelScope.launch(exceptionHandler) {
                loadPortfolios()
                loadingLiveData.value = false
                signedInLiveData.value = Event(Unit)
            }
        }

        override fun onError(error: String?) = fail(error)
    }

    /** The account's portfolios (PortfolioLoadCoroutine loads them after a sign-in or sign-up). */
    val portfolioRepository = PortfolioCache(Gson(), PortfolioMapper(), DataSource(application, Gson()))
    val userGoalRepository = LorreVikRepository(Gson(), FragmentHost(), ImagePicker(Gson()))

    /** The new account's portfolios and watchlist (PortfolioLoadCoroutine), before the sign-in is reported. */
    private suspend fun loadPortfolios() = suspendCoroutine<Unit> { cont ->
        viewModelScope.launch(exceptionHandler) { PortfolioLoadCoroutine(this@ConnectWalletViewModel, cont).invoke(this) }
    }

    init {
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) =
                loginWithAuthMap(hashMapOf("access_token" to result.accessToken.token))

            override fun onCancel() {
                loadingLiveData.value = false
            }

            override fun onError(error: FacebookException) = fail(error.message)
        })
    }

    private fun fail(message: String?) {
        loadingLiveData.postValue(false)
        messageLiveData.postValue(Event(message ?: getApplication<Application>().getString(R.string.something_went_wrong)))
    }

    fun loginWithEmail(type: CaptchaType?, token: String?, email: String, password: String) {
        val retryKind = if (type == CaptchaType.ReCaptcha) 2 else 0
        loginWithAuthData(type, token, hashMapOf("email" to email, "password" to password),
            CaptchaLoginListener(this, type, CaptchaLoginCallback(this, email, password, retryKind)))
    }

    fun signUpWithEmail(type: CaptchaType?, token: String?, email: String, password: String) {
        loadingLiveData.value = true
        val errors = CredentialLoginCallback(this, type ?: CaptchaType.GeeTestCaptcha, email, password)
        val captchaKey = if (token.isNullOrEmpty()) null else if (type == CaptchaType.ReCaptcha) "captchaToken" else "geeTest"
        AuthorizationHelper.signUp(email, password, captchaKey, token, object : AuthorizationHelper.OnAuthorizationListener {
            override fun onSuccess() = listener.onSuccess()
            override fun onError(error: String?) = reportAuthError(error, errors)
        })
    }

    /** Signs in with [authData] (and the captcha's answer when there is one); [callback] gets a 2FA stop or a refusal. */
    fun loginWithAuthData(type: CaptchaType?, token: String?, authData: Map<String, Any>, callback: BaseWalletCallback) {
        loadingLiveData.value = true
        val params = authData.mapValues { it.value.toString() }.toMutableMap()
        if (type != null && !token.isNullOrEmpty()) params[if (type == CaptchaType.ReCaptcha) "captchaToken" else "geeTest"] = token
        AuthorizationHelper.signIn(params, object : AuthorizationHelper.OnSignInListener {
            override fun on2faEnabled(userToken: String) = callback.onTwoFactorRequired(userToken)
            override fun onSuccess() = listener.onSuccess()
            override fun onError(error: String?) = reportAuthError(error, callback)
        })
    }

    /**
     * The refusal's body ({message, code}) goes to [callback]'s onFailure: a sign-in's 401 is a refused password,
     * not an expired session.
     */
    private fun reportAuthError(error: String?, callback: ApiCallback) {
        val body = try {
            JSONObject(error ?: "")
        } catch (e: org.json.JSONException) {
            null
        }
        callback.onFailure(body?.optInt("code") ?: 0, body?.optString("message")?.takeIf { it.isNotEmpty() } ?: error)
    }

    /** A refusal asking for a captcha shows it, the retry in [callback]; any other ends with its message. */
    fun handleAuthError(type: CaptchaType?, code: Int, errorMessage: String?, callback: ((String) -> Unit)?) {
        if (code == CAPTCHA_REQUIRED && callback != null) {
            loadingLiveData.value = false
            showCaptcha(callback)
        } else {
            fail(errorMessage)
        }
    }

    fun showCaptcha(callback: (String) -> Unit) {
        captchaLiveData.value = Event(callback)
    }

    /** The captcha check's outcome: ActionSuspendLambda runs [retry] with a passed check's answer. */
    @Suppress("UNCHECKED_CAST")
    fun onCaptchaResult(result: CaptchaResult, retry: (String) -> Unit) {
        viewModelScope.launch(block = ActionSuspendLambda(result, this, retry as (Any?) -> Any?, null, null) as suspend CoroutineScope.() -> Unit)
    }

    /** A social sign-in's captcha (ActionDispatcher kind 13): shown like the email one's. */
    fun requestCaptcha(callback: (String) -> Unit) {
        loadingLiveData.value = false
        showCaptcha(callback)
    }

    /** After a session ends: the account's state again from v3/me (its plan limits with it). */
    fun checkPortfolioLimit() = SessionManager.refreshSession(getApplication(), false, null, null)

    /** A social sign-in; a refusal asking for a captcha retries with the same attributes (ActionDispatcher kind 13). */
    fun loginWithAuthMap(params: Map<String, String>) {
        loadingLiveData.value = true
        AuthorizationHelper.signIn(params, object : AuthorizationHelper.OnSignInListener by listener {
            override fun onError(error: String?) {
                val code = try { JSONObject(error ?: "").optInt("code") } catch (e: org.json.JSONException) { 0 }
                if (code == CAPTCHA_REQUIRED) app.callbacks2.ActionDispatcher(13, this@ConnectWalletViewModel, HashMap<String, Any>(params)).invoke()
                else listener.onError(error)
            }
        })
    }

    /** Twitter's authorization URL (AuthUrlCoroutine), for the page where the user allows the sign-in. */
    val authLiveData = MutableLiveData<String>()
    /** A Twitter sign-in that got no access token (OAuthCallbackCoroutine). */
    val authFailedLiveData = MutableLiveData<AnalyticsEvent>()

    /** Twitter's sign-in: the OAuth request token and its authorization URL (ScribeJava, the backend stand-in). */
    fun startTwitterLogin() {
        viewModelScope.launch(exceptionHandler) { loginWithTwitter() }
    }

    suspend fun loginWithTwitter() = AuthUrlCoroutine(this).invoke()

    /** The authorization page's return link (TwitterOAuth.CALLBACK): the access token, then the sign-in with it. */
    fun onTwitterCallback(uri: Uri) {
        viewModelScope.launch(exceptionHandler) { OAuthCallbackCoroutine(this@ConnectWalletViewModel, uri).invoke() }
    }

    /** Coinbase's OAuth is not served here: the attempt ends with the error message. */
    fun startCoinbaseLogin(context: Context) = fail(null)

    fun openCoinbaseAuth(context: Context) = startCoinbaseLogin(context)

    companion object {
        /** The backend's code for "solve a captcha first". */
        const val CAPTCHA_REQUIRED = 1002
    }
}
