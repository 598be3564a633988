/*
 * Lists the account's login sessions in a RecyclerView and lets the user end them. The view model
 * starts loading once the view is created. Its sessions, message, error and loading LiveData each
 * feed one LoginSessionsObserver kind, 0 to 3. LoginSessionsActions builds the adapter (kind 0)
 * and runs pull-to-refresh (kind 1). A termination goes through showConfirmationDialog, whose
 * confirm button hands the chosen action to CustomAlertsCallback.
 */
package com.fenmetix.crypto.home.more.login_sessions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.sessionactions.TerminateClickListener
import app.sessions.CustomAlertsCallback
import app.sessions.LoginSessionsActions
import app.sessions.LoginSessionsAdapter
import app.sessions.LoginSessionsObserver
import app.ui.misc.ActionsOrientation
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.BaseHomeFragment
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import com.simform.refresh.SSPullToRefreshLayout

/**
 * The devices signed in to the account (profile -> Login sessions): one row each, with a button to
 * terminate another device's session, or all other sessions from the current one.
 */
class LoginSessionsFragment : BaseHomeFragment() {

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentLoginSessionsBinding

    /**
     * Uses the default factory, so the view model needs a no-argument constructor. It is scoped to
     * this fragment, so it survives configuration changes and its LiveData keeps the last list.
     */
    val viewModel: LoginSessionsViewModel by lazy { ViewModelProvider(this)[LoginSessionsViewModel::class.java] }

    /** Carries this screen to the rows' clicks (DispatchClickListener 24). */
    val onTerminateClickListener = TerminateClickListener(this)

    /**
     * Built on first access, which happens in onViewCreated; the cast throws if
     * LoginSessionsActions kind 0 returns anything else.
     */
    val adapter: LoginSessionsAdapter by lazy { LoginSessionsActions(this, 0)() as LoginSessionsAdapter }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLoginSessionsBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.actionBack.setOnClickListener { close() }
        binding.rvLoginSessions.layoutManager = LinearLayoutManager(requireContext())
        binding.rvLoginSessions.adapter = adapter
        (binding.swipeRefreshLoginSessions as SSPullToRefreshLayout).setOnRefreshListener { LoginSessionsActions(this, 1)() }
        viewModel.sessions.observe(viewLifecycleOwner, Observer { LoginSessionsObserver(this, 0)(it) })
        viewModel.message.observe(viewLifecycleOwner, Observer { LoginSessionsObserver(this, 1)(it) })
        viewModel.error.observe(viewLifecycleOwner, Observer { LoginSessionsObserver(this, 2)(it) })
        viewModel.mutableLoading.observe(viewLifecycleOwner, Observer { LoginSessionsObserver(this, 3)(it) })
        // Runs after the observers are attached and uses the default shouldShowLoading, so the
        // first load shows the loader.
        viewModel.loadSessions()
    }

    /** Asks before [action] runs; a destructive action's button is red. */
    fun showConfirmationDialog(isDestructive: Boolean, title: String, message: String, action: () -> Any?) {
        // Example: isDestructive false gives the terminate-others label with the default button
        // color, while true gives the terminate label in red.
        ConfirmationDialogFragment(
            title = title,
            message = message,
            negativeButton = getString(R.string.action_cancel),
            positiveButton = getString(if (isDestructive) R.string.label_session_terminate else R.string.label_session_terminate_others),
            positiveButtonColorAttr = if (isDestructive) R.attr.colorRed else null,
            actionsOrientation = ActionsOrientation.HORIZONTAL,
            // confirmed: reported as ending one session or all the others, then done (CustomAlertsCallback mode 0)
            onConfirmClick = { CustomAlertsCallback(isDestructive, action, 0).invoke() }
        ).show(childFragmentManager, null)
    }
}
