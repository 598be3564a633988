/*
 * Shows a connection that cannot be connected yet, from the ConnectionPortfolio the hub passes in.
 * onCreate reads it from the arguments into the base view model. onViewCreated fills the title and
 * the message with the connection's name. It reveals the link action only when a link is present,
 * and that action logs an analytics event before opening the link.
 */
package com.fenmetix.crypto.portfolio.connection.coming_soon

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.fragment.app.viewModels
import app.analytics.AnalyticsTracker
import app.analytics.openLink
import app.analytics.showView
import app.portfolio.connection2.BaseConnectionViewModel
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio

/**
 * The connection hub's page for a connection marked coming soon: the connection's name, that
 * connecting it is coming soon, and its comingSoonLink, when it has one, opened in the browser.
 */
class ComingSoonConnectionFragment : Hilt_ComingSoonConnectionFragment() {

    /**
     * The plain BaseConnectionViewModel is enough, since this page only stores the connection.
     */
    override val viewModel: BaseConnectionViewModel by viewModels<BaseConnectionViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = requireArguments()
        // Above API 33 the typed BundleCompat read is used, otherwise the deprecated one. The !!
        // makes a missing connection throw when the page is created.
        viewModel.connectionPortfolio = (if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU)
            BundleCompat.getParcelable(arguments, "EXTRA_KEY_CONNECTION_PORTFOLIO", ConnectionPortfolio::class.java)
        else
            @Suppress("DEPRECATION") arguments.getParcelable("EXTRA_KEY_CONNECTION_PORTFOLIO"))!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_coming_soon_connection, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val portfolio = viewModel.connectionPortfolio
        view.findViewById<TextView>(R.id.text_coming_soon_title).text = portfolio.name
        view.findViewById<TextView>(R.id.text_coming_soon_message).text =
            getString(R.string.coming_soon_connection_message, portfolio.name)
        // A null or blank link leaves the action as the layout defines it, with no click listener.
        val link = portfolio.comingSoonLink
        if (!link.isNullOrBlank()) {
            view.findViewById<View>(R.id.action_coming_soon_link).apply {
                showView()
                setOnClickListener {
                    AnalyticsTracker.dispatchEvent("connect_coming_soon_link_clicked")
                    requireContext().openLink(link, false)
                }
            }
        }
    }
}
