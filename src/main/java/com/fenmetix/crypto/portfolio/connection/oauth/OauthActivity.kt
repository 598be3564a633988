package com.fenmetix.crypto.portfolio.connection.oauth

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import net.api.ApiClient

/**
 * The OAuth page's authorization: opens the exchange's consent page in the browser, and its return link
 * (com.example.portfolio://oauth?code=...) ends this screen with the code; a return without a code (the user
 * refused) or a closed browser ends it cancelled.
 */
class OauthActivity : AppCompatActivity() {

    private var browserOpened = false
    private var launchedThisCreate = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        browserOpened = savedInstanceState?.getBoolean("browser_opened") ?: false
        // Opened by its own return link (the task was gone): answer it.
        if (intent.data?.scheme == REDIRECT_SCHEME) return handleReturn(intent.data!!)
        if (!browserOpened) {
            browserOpened = true
            launchedThisCreate = true
            val connectionId = intent.getStringExtra(EXTRA_CONNECTION_ID)
            val scopes = intent.getStringArrayListExtra(EXTRA_SCOPES).orEmpty()
            val url = Uri.parse(ApiClient.BASE_URL + "v2/oauth/authorize").buildUpon()
                .appendQueryParameter("connectionId", connectionId)
                .appendQueryParameter("scope", scopes.joinToString(" "))
                .appendQueryParameter("redirect_uri", REDIRECT_URI)
                .build()
            try {
                startActivity(Intent(Intent.ACTION_VIEW, url))
            } catch (e: ActivityNotFoundException) {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (launchedThisCreate) {
            launchedThisCreate = false
        } else if (browserOpened && !isFinishing) {
            // Back from the browser without a return link: the user closed it.
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("browser_opened", browserOpened)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.data?.let { handleReturn(it) }
    }

    private fun handleReturn(uri: Uri) {
        val code = uri.getQueryParameter("code")
        if (code.isNullOrBlank()) {
            setResult(Activity.RESULT_CANCELED)
        } else {
            setResult(Activity.RESULT_OK, Intent()
                .putExtra("extra_key_oauth_code", code)
                .putExtra("extra_key_oauth_redirect_uri", REDIRECT_URI))
        }
        finish()
    }

    companion object {
        const val REDIRECT_SCHEME = "com.example.portfolio"
        const val REDIRECT_URI = "com.example.portfolio://oauth"
        private const val EXTRA_CONNECTION_ID = "extra_key_connection_id"
        private const val EXTRA_SCOPES = "extra_key_oauth_scopes"

        /** The authorization of [connectionId] for [scopes] (as AppIntentFactory.oauthIntent gives it). */
        @JvmStatic
        fun createIntent(context: Context, connectionId: String?, scopes: List<String>?): Intent =
            Intent(context, OauthActivity::class.java)
                .putExtra(EXTRA_CONNECTION_ID, connectionId)
                .putStringArrayListExtra(EXTRA_SCOPES, ArrayList(scopes.orEmpty()))
    }
}
