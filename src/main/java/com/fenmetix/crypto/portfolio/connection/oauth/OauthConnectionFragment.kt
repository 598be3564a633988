/*
 * Shows the OAuth connect page for one connection and reacts to its view model until a portfolio
 * is made. onCreate must store the ConnectionPortfolio from the arguments in the view model before
 * onViewCreated, which reads its name and image for the texts and logo. The button passes a
 * one-item list to DispatchingLambda kind 14 together with the view model. The view model's
 * LiveData then drive the page: loading and added events go to OauthFragmentAction kind 2,
 * connection events feed fetchConnections, both error streams pass through showError, and a
 * non-null errorEvent ends the activity with RESULT_OK.
 */
package com.fenmetix.crypto.portfolio.connection.oauth

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.BundleCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsEvent
import app.callbacks3.DispatchingLambda
import app.data.DataSource
import app.holders.DispatcherProvider
import app.image.ImageLoader
import app.mapper.PortfolioMapper
import app.portfolio2.PortfolioCache
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.google.gson.Gson
import portfolio.connection.oauth.OauthActivityResultHandler
import portfolio.connection.oauth.OauthConnectionViewModel
import portfolio.connection.oauth.OauthFragmentAction
import repository.ConnectionRepository

/**
 * The connection hub's OAuth page: "Sign in with <exchange>" opens the exchange's authorization ([launcher],
 * OauthActivity); the code it returns connects the exchange as a new portfolio
 * (OauthConnectionViewModel.fetchConnections), and the hub ends with RESULT_OK. A refused authorization or connection
 * shows why; the page stays.
 */
class OauthConnectionFragment : Hilt_OauthConnectionFragment() {

    /**
     * Scoped to this fragment and built by Factory from the activity's application; the lazy
     * delegate first creates it in onCreate.
     */
    override val viewModel: OauthConnectionViewModel by viewModels { Factory(requireActivity().application) }

    /**
     * The three views are set in onViewCreated; showLoading uses progressView and connectButton,
     * so calling it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var backgroundView: View
    lateinit var progressView: ProgressBar
    lateinit var connectButton: Button

    /** The authorization; its result goes to OauthActivityResultHandler kind 0. */
    var launcher: ActivityResultLauncher<Intent>? =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), OauthActivityResultHandler(this, 0))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments must hold a ConnectionPortfolio under this key: no arguments throws
        // IllegalStateException, and a missing entry throws at the !!.
        viewModel.connectionPortfolio = BundleCompat.getParcelable(requireArguments(), "EXTRA_KEY_CONNECTION_PORTFOLIO", ConnectionPortfolio::class.java)!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_oauth_connection, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val name = viewModel.connectionPortfolio.name
        backgroundView = view.findViewById(R.id.oauthBackground)
        progressView = view.findViewById(R.id.oauthProgress)
        connectButton = view.findViewById(R.id.oauthConnect)
        // The connection's name is formatted into both the description and the button label.
        view.findViewById<TextView>(R.id.oauthDescription).text = getString(R.string.oauth_connect_description, name)
        connectButton.text = getString(R.string.oauth_connect_button, name)
        // With no image URL the logo keeps whatever the layout shows.
        viewModel.connectionPortfolio.image?.let { url ->
            ImageLoader.loadInto(requireContext(), url) { bitmap ->
                if (bitmap is Bitmap && view.isAttachedToWindow) {
                    view.findViewById<ImageView>(R.id.oauthLogo).setImageBitmap(bitmap)
                    OauthFragmentAction(this, 0).invoke(bitmap)
                }
            }
        }
        connectButton.setOnClickListener {
            // The list always holds the single entry "read".
            DispatchingLambda(14, this, viewModel).invoke(listOf("read"))
        }

        // A null value counts as false, since it == true.
        viewModel.loading.observe(viewLifecycleOwner) { OauthFragmentAction(this, 2).invoke(it == true) }
        viewModel.addedEvent.observe(viewLifecycleOwner) { OauthFragmentAction(this, 2).invoke(it == true) }
        // Accounts with several connections: the types the authorization reaches are all connected.
        viewModel.connections.observe(viewLifecycleOwner) { event ->
            if (!event.handled.getAndSet(true)) {
                // The handled flag makes each event reach fetchConnections once, even when the
                // observer fires again for a recreated view. The cast checks only for a List or
                // null, not the element type.
                @Suppress("UNCHECKED_CAST")
                viewModel.fetchConnections(event.content as List<String>?)
            }
        }
        // Refusals fall back to a text naming the connection, while the second stream falls back
        // to a generic message.
        viewModel.errorState.observe(viewLifecycleOwner) { event -> showError(event, getString(R.string.oauth_connect_refused, name)) }
        viewModel.errorEventLiveData.observe(viewLifecycleOwner) { event -> showError(event, getString(R.string.something_went_wrong)) }
        // The portfolio made: the hub ends and hands the result to whoever opened it.
        viewModel.errorEvent.observe(viewLifecycleOwner) { portfolio ->
            if (portfolio != null) {
                // The result is set before finish, so the opener receives RESULT_OK.
                requireActivity().setResult(Activity.RESULT_OK)
                requireActivity().finish()
            }
        }
    }

    /**
     * Picks the message in three steps. Content {"message":"Invalid code"} shows "Invalid code".
     * Non-JSON "timeout" throws JSONException and shows "timeout" itself. {"error":1} gives an
     * empty optString, which becomes null and falls back to the raw text. Null content shows
     * fallback.
     */
    private fun showError(event: AnalyticsEvent, fallback: String) {
        // getAndSet marks the event and returns the old flag, so an event already shown returns
        // here.
        if (event.handled.getAndSet(true)) return
        val message = (event.content as String?)?.let { text ->
            try {
                org.json.JSONObject(text).optString("message").takeIf { it.isNotEmpty() }
            } catch (e: org.json.JSONException) {
                null
            } ?: text
        } ?: fallback
        OauthFragmentAction(this, 3).invoke(message)
    }

    /** While the connection is made: the progress shows and the button waits. */
    override fun showLoading(loading: Boolean) {
        // GONE hides the progress without keeping its space.
        progressView.visibility = if (loading) View.VISIBLE else View.GONE
        // Disabling the button keeps a second tap from starting another connection while one
        // loads.
        connectButton.isEnabled = !loading
    }

    /**
     * modelClass is not consulted: create builds an OauthConnectionViewModel whatever class is
     * asked for.
     */
    private class Factory(val application: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // PortfolioCache and DataSource share this single Gson instance.
            val gson = Gson()
            return OauthConnectionViewModel(PortfolioCache(gson, PortfolioMapper(), DataSource(application, gson)), DispatcherProvider(), ConnectionRepository()) as T
        }
    }
}
