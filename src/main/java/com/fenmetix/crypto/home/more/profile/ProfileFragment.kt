package com.fenmetix.crypto.home.more.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AlertDialog
import app.dialog.AvatarActionListener
import app.dialog.ProfileClickHandler
import app.dialog.ProfileViewModel
import app.compat.ImagePicker
import app.session.UserSession
import com.fenmetix.crypto.models.UserSettings
import com.google.gson.Gson
import mappers.FragmentHost
import usergoal.LorreVikRepository
import wallet.FennoLiaRepository
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.BaseHomeFragment
import com.fenmetix.crypto.home.HomeActivity

/**
 * The signed-in user's profile, opened from the More tab's header: name, email, plan label and
 * avatar, and the rows to the account screens. Rows and observers run ProfileClickHandler by
 * kind (0 email, 13 avatar, 6 username, 7 plan limits, 8 password, 9 login sessions, 10 account settings,
 * 11 assigned wallets, 12 sign out;
 * 1 loading, 2 message, 3 signed out, 4 profile, 5 account deleted).
 */
class ProfileFragment : BaseHomeFragment() {

    lateinit var binding: FragmentProfileBinding

    val viewModel: ProfileViewModel by lazy { ViewModelProvider(this, Factory)[ProfileViewModel::class.java] }

    fun viewModel(): ProfileViewModel = viewModel

    fun homeActivity(): HomeActivity = homeActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentProfileBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.actionProfileEmail.setOnClickListener { ProfileClickHandler(this, 0)(it) }
        binding.ivProfileAvatar.setOnClickListener { ProfileClickHandler(this, 13)(it) }
        binding.actionProfileUsername.setOnClickListener { ProfileClickHandler(this, 6)(it) }
        binding.actionProfileAccountLimits.setOnClickListener { ProfileClickHandler(this, 7)(it) }
        binding.actionProfileChangePassword.setOnClickListener { ProfileClickHandler(this, 8)(it) }
        binding.actionProfileLoginSessions.setOnClickListener { ProfileClickHandler(this, 9)(it) }
        binding.actionProfileAccountSettings.setOnClickListener { ProfileClickHandler(this, 10)(it) }
        binding.actionProfileWallets.setOnClickListener { ProfileClickHandler(this, 11)(it) }
        binding.actionProfileLogout.setOnClickListener { ProfileClickHandler(this, 12)(it) }
        viewModel.loading.observe(viewLifecycleOwner, Observer { ProfileClickHandler(this, 1)(it) })
        viewModel.message.observe(viewLifecycleOwner, Observer { ProfileClickHandler(this, 2)(it) })
        viewModel.loggedOut.observe(viewLifecycleOwner, Observer { ProfileClickHandler(this, 3)(it) })
        viewModel.accountDeleted.observe(viewLifecycleOwner, Observer { ProfileClickHandler(this, 5)(it) })
        viewModel.userLiveData.observe(viewLifecycleOwner, Observer { ProfileClickHandler(this, 4)(it) })
    }

    /**
     * The avatar's choices: a new photo from the camera or the gallery, or removing the current
     * one (offered when there is one); AvatarActionListener runs the choice.
     */
    fun onProfileActionClicked() {
        val actions: Array<CharSequence> = if (UserSession.user.value?.getImageUrl() != null) {
            arrayOf(getString(R.string.camera), getString(R.string.gallery), getString(R.string.remove))
        } else {
            arrayOf(getString(R.string.camera), getString(R.string.gallery))
        }
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.change_profile_picture)
            .setItems(actions, AvatarActionListener(actions, this))
            .show()
    }

    override fun onResume() {
        super.onResume()
        // Shown again after a row's screen (a new username) closes.
        viewModel.loadProfile()
    }

    private object Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ProfileViewModel(FennoLiaRepository(UserSettings.get()), LorreVikRepository(Gson(), FragmentHost(), ImagePicker(Gson()))) as T
    }
}
