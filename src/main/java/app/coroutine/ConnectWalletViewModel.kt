package app.coroutine

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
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

/**
 * The sign-in / sign-up view model shared by the login screen and its SignInFragment / SignUpFragment
 * (written from its callers: signin.SignInClickHandler, signup.SignUpClickActions, CaptchaLoginCallback and
 * the fragments). Email sign-in and sign-up go through the first commit's AuthorizationHelper (v4/auth/login,
 * v4/auth/signup); a two-factor account's sign-in token comes out on [successLiveData], a finished sign-in on
 * [signedInLiveData], a refusal's message on [messageLiveData]. No captcha is asked here (the backend stand-in
 * asks none), so the captcha type and token of a retry are not sent.
 */
class ConnectWalletViewModel(application: Application) : AndroidViewModel(application) {

    val callbackManager: CallbackManager = CallbackManager.Factory.create()
    val loadingLiveData = MutableLiveData<Boolean>()
    val successLiveData = MutableLiveData<Event<String>>()
    val signedInLiveData = MutableLiveData<Event<Unit>>()
    val messageLiveData = MutableLiveData<Event<String>>()
    val openLoginEvent = MutableLiveData<Boolean>()
    var userToken: String? = null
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
            loadingLiveData.value = false
            signedInLiveData.value = Event(Unit)
        }

        override fun onError(error: String?) = fail(error)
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
        loadingLiveData.value = true
        AuthorizationHelper.signIn(email, password, listener)
    }

    fun signUpWithEmail(type: CaptchaType?, token: String?, email: String, password: String) {
        loadingLiveData.value = true
        AuthorizationHelper.signUp(email, password, listener)
    }

    fun loginWithAuthMap(params: Map<String, String>) {
        loadingLiveData.value = true
        AuthorizationHelper.signIn(params, listener)
    }

    /** Twitter's OAuth service is not served here: the attempt ends with the error message. */
    fun startTwitterLogin() = fail(null)

    suspend fun loginWithTwitter() = startTwitterLogin()

    /** Coinbase's OAuth is not served here: the attempt ends with the error message. */
    fun startCoinbaseLogin(context: Context) = fail(null)

    fun openCoinbaseAuth(context: Context) = startCoinbaseLogin(context)
}
