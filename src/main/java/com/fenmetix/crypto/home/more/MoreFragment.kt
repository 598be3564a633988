package com.fenmetix.crypto.home.more

import app.dispatch4.TaskDispatcher
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import app.more.clicks.EmailStatusViewModel
import app.more.clicks.MoreMenuClickHandler
import app.more.clicks.MoreScreenCallback
import app.portfolio3.PortfoliosViewModel
import app.session.UserSession
import com.fenmetix.crypto.R

/**
 * The More tab: the account header (sign in / sign up, or the signed-in user opening the
 * profile), the verify-email banner, and the menu rows. Rows run MoreMenuClickHandler by index,
 * header actions run MoreScreenCallback by index.
 */
class MoreFragment : Hilt_MoreFragment() {

    lateinit var binding: FragmentMoreBinding

    /** Activity-scoped, shared with the portfolio screens (MoreMenuClickHandler index 5). */
    @Suppress("UNCHECKED_CAST")
    val portfoliosViewModel: Lazy<PortfoliosViewModel> =
        lazy { MoreMenuClickHandler(this, 5).invoke() as PortfoliosViewModel }

    /** Login / sign-up screens; coming back signed in refreshes the header, the account's rows and the portfolios. */
    val loginLauncher: ActivityResultLauncher<android.content.Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // the app.dispatch4.TaskDispatcher kind 16: signed in, the portfolios are marked for a refresh and
            // the refresh is broadcast
            TaskDispatcher(this, 16).onActivityResult(result)
            refreshUserInfo()
            updateUserViews()
            updateList()
        }

    fun emailStatusViewModel(): EmailStatusViewModel =
        ViewModelProvider(this)[EmailStatusViewModel::class.java]

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMoreBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sign in / sign up open the login screens (MoreScreenCallback 9 and 10), the signed-in
        // header the profile (its 0; invite friends and the spark balance its 7 and 8).
        binding.containerMoreProfile.setOnClickListener { MoreScreenCallback(this, 0).invoke(it) }
        binding.actionMoreLogin.setOnClickListener { MoreScreenCallback(this, 9).invoke(it) }
        binding.actionMoreSignUp.setOnClickListener { MoreScreenCallback(this, 10).invoke(it) }
        binding.actionMoreJoinCommunity.setOnClickListener { MoreMenuClickHandler(this, 0).invoke() }
        binding.actionMoreHelp.setOnClickListener { MoreMenuClickHandler(this, 1).invoke() }
        binding.actionMoreAbout.setOnClickListener { MoreMenuClickHandler(this, 2).invoke() }
        binding.actionMoreConverter.setOnClickListener { MoreMenuClickHandler(this, 3).invoke() }
        binding.actionMoreNews.setOnClickListener { MoreMenuClickHandler(this, 4).invoke() }
        binding.actionMoreTaxReport.setOnClickListener { MoreMenuClickHandler(this, 10).invoke() }
        binding.actionMoreSettings.setOnClickListener { MoreMenuClickHandler(this, 11).invoke() }
        // A debuggable build offers the backend picker (the debug row, MoreMenuClickHandler 9).
        view.findViewById<View>(R.id.action_more_server_url).run {
            visibility = if (requireContext().applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE != 0) View.VISIBLE else View.GONE
            setOnClickListener { MoreMenuClickHandler(this@MoreFragment, 9).invoke() }
        }
        // ... and the session sign-in (MoreMenuClickHandler 8).
        view.findViewById<View>(R.id.action_more_session_login).run {
            visibility = if (requireContext().applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE != 0) View.VISIBLE else View.GONE
            setOnClickListener { MoreMenuClickHandler(this@MoreFragment, 8).invoke() }
        }
        binding.actionMoreInviteFriends.setOnClickListener { MoreScreenCallback(this, 7).invoke(it) }
        binding.actionMoreSparkBalance.setOnClickListener { MoreScreenCallback(this, 8).invoke(it) }
        // Tips & tricks: TipsAndTricksDomain keeps v2/tips in the database (its badge date),
        // TipsAndTricksActivity pages through what is stored.
        com.fenmetix.crypto.home.more.tips_and_tricks.TipsAndTricksDomain.getTipsAndTricks()
        binding.actionMoreTips.setOnClickListener {
            startActivity(android.content.Intent(requireContext(), com.fenmetix.crypto.home.more.tips_and_tricks.TipsAndTricksActivity::class.java))
        }
        UserSession.user.observe(viewLifecycleOwner) { updateUserViews() }
        emailStatusViewModel().resultLiveData.observe(viewLifecycleOwner) { showEmailStatus(it) }
        // The banner's resend link: the loader while it goes (MoreScreenCallback 6), then the message
        // in a dialog (4); a refusal shows the server's message.
        binding.verifyEmailViewMore.onLinkClick = {
            com.fenmetix.crypto.util.AnalyticsUtil.trackVerificationResendEmailClicked("more")
            emailStatusViewModel().resendEmail()
        }
        emailStatusViewModel().isLoading.observe(viewLifecycleOwner) { MoreScreenCallback(this, 6).invoke(it) }
        emailStatusViewModel().messageLiveData.observe(viewLifecycleOwner) { if (it != null) MoreScreenCallback(this, 4).invoke(it) }
        emailStatusViewModel().errorMessage.observe(viewLifecycleOwner) {
            if (it != null) android.widget.Toast.makeText(requireContext(), it, android.widget.Toast.LENGTH_LONG).show()
        }
        updateHeader()
        updateList()
    }

    override fun onResume() {
        super.onResume()
        refreshUserInfo()
    }

    /** Re-reads the signed-in user and shows it. */
    fun refreshUserInfo() {
        updateUserViews()
    }

    /** Header for the current user: sign-in / sign-up when signed out, name and email when signed in. */
    fun updateUserViews() {
        if (!this::binding.isInitialized) return
        val loggedIn = UserSession.isLoggedIn()
        binding.containerMoreSignedOut.visibility = if (loggedIn) View.GONE else View.VISIBLE
        binding.containerMoreProfile.visibility = if (loggedIn) View.VISIBLE else View.GONE
        val user = UserSession.user.value
        if (loggedIn && user != null) {
            binding.labelMoreUsername.text = user.getUsername()
            binding.labelMoreEmail.text = user.getEmail()
        }
        // Loads the email status; the banner shows only for an email waiting for verification.
        MoreMenuClickHandler(this, 6).invoke()
    }

    /** The verify-email banner (as MoreScreenCallback 5): shown only when message and title are both there. */
    private fun showEmailStatus(status: Pair<String?, String?>) {
        val show = status.first != null && status.second != null
        binding.verifyEmailViewMore.visibility = if (show) View.VISIBLE else View.GONE
        binding.viewVerifyEmailLine.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            binding.verifyEmailViewMore.setTitle(status.first!!)
            binding.verifyEmailViewMore.setDescription(status.second!!)
        }
    }

    fun updateHeader() {
        updateUserViews()
    }


    /** Rows that depend on the account: inviting friends starts with signing up. */
    fun updateList() {
        if (!this::binding.isInitialized) return
        binding.actionMoreInviteFriends.visibility = if (UserSession.isLoggedIn()) View.GONE else View.VISIBLE
        binding.actionMoreSparkBalance.visibility = if (UserSession.isLoggedIn()) View.VISIBLE else View.GONE
    }
}
