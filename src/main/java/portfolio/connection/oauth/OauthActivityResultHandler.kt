/*
 * Handles the result of an activity launched for an OAuth connection, choosing what to do by
 * `kind`. For kind 0, a successful result must carry an authorization code and a redirect URI.
 * These are stored as the view model's `params`, and then either the available connection types
 * are fetched and published, or the connection is submitted directly. For any other kind, a non-OK
 * result hides the fragment's loading state, while a success forwards the returned type list to
 * `fetchConnections`. Both paths cast the fragment's `viewModel` to `OauthConnectionViewModel`, so
 * any other view model type throws `ClassCastException`.
 */
package portfolio.connection.oauth

import app.analytics.AnalyticsEvent
import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.portfolio.connection.base.BaseConnectionFragment
import com.fenmetix.crypto.portfolio.connection.oauth.OauthConnectionFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.activity.result.ActivityResultCallback

class OauthActivityResultHandler(val fragment: OauthConnectionFragment,
                                 val kind: Int) : ActivityResultCallback<ActivityResult> {

    // The interface viewModel.ResultListener is not in the tree: it is androidx's
    // ActivityResultCallback (onResult = onActivityResult), as for QrResultCallback.
    override fun onActivityResult(o: ActivityResult) {
        val baseConnectionFragment: BaseConnectionFragment = fragment
        val it = o
        // Each instance serves a single `kind` fixed at construction, so one handler object is
        // needed per launcher.
        when (kind) {
            0 -> {
                // A non-OK result for kind 0 does nothing: no error is posted and loading is left
                // as it was.
                if (it.resultCode == Activity.RESULT_OK) {
                    with(baseConnectionFragment.viewModel as OauthConnectionViewModel) {
                        val code = it.data?.getStringExtra("extra_key_oauth_code")
                        val redirectUri = it.data?.getStringExtra("extra_key_oauth_redirect_uri")
                        // Both extras must be non-blank; if either is null or blank, an error
                        // event with a null payload is posted instead.
                        if (!code.isNullOrBlank() && !redirectUri.isNullOrBlank()) {
                            // `params` is assigned before branching because both
                            // `fetchAvailableTypes` and `fetchConnections` read it; the code is
                            // stored under "code" and the redirect URI under "redirect_url".
                            params = mapOf("code" to code, "redirect_url" to redirectUri)
                            if (connectionPortfolio.multipleAccounts) {
                                // Loading is switched on the main dispatcher, the type lookup runs
                                // on IO, and the resulting list is wrapped in an event for
                                // observers of `mutableConnections`.
                                viewModelScope.launch(exceptionHandler + dispatcher.main) {
                                    loading.value = true
                                    val availableTypes: List<String> = withContext(dispatcher.IO) {
                                        connectionTypes.fetchAvailableTypes(connectionPortfolio.type, params)
                                    }
                                    loading.value = false
                                    mutableConnections.value = AnalyticsEvent(availableTypes)
                                }
                            } else {
                                // For single-account portfolios the connection is submitted at
                                // once with an empty type list, not null.
                                fetchConnections(emptyList())
                            }
                        } else {
                            errorState.value = AnalyticsEvent(null)
                        }
                    }
                }

            }
            else -> {
                with(baseConnectionFragment) {
                    if (it.resultCode != Activity.RESULT_OK) {
                        showLoading(false)
                    } else {
                        val availableTypes: ArrayList<String>? = it.data?.getStringArrayListExtra("extra_key_available_types")
                        // If the extra is absent, nothing further happens after a successful
                        // result.
                        availableTypes?.let {
                            (baseConnectionFragment.viewModel as OauthConnectionViewModel).fetchConnections(it)
                        }

                    }
                }
            }
        }
    }



}
