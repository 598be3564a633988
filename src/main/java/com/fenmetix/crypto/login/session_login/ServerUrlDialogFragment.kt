package com.fenmetix.crypto.login.session_login

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.analytics.AppPreferences
import app.tasks3.ActionTask
import app.ui.binding.DialogChangeServerUrlBinding
import login.ui.DialogChangeServerUrlBindingInflater
import login.ui.ServerUrlClickListener

/**
 * Picks the backend the app talks to (the More tab's debug row, MoreMenuClickHandler 9), through
 * DialogChangeServerUrlBindingInflater, ServerUrlClickListener and ActionTask 27. The URL typed (Done, kept only
 * when it is a web URL) or a preset backend becomes the stored server URL (KEY_CURRENT_SERVER_URL, which the content
 * news links read), then the app restarts on it.
 */
class ServerUrlDialogFragment : DialogFragment() {

    var binding: DialogChangeServerUrlBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = DialogChangeServerUrlBindingInflater.invoke(inflater)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!
        b.text.setText(AppPreferences.preferences.getString(KEY_CURRENT_SERVER_URL, null))
        b.buttonDone.setOnClickListener(ServerUrlClickListener(this, 0))
        b.buttonApiDev.setOnClickListener(ServerUrlClickListener(this, 1))
        b.buttonApiStage.setOnClickListener(ServerUrlClickListener(this, 2))
        b.buttonApiStage2.setOnClickListener(ServerUrlClickListener(this, 3))
        b.buttonApiTest.setOnClickListener(ServerUrlClickListener(this, 4))
        b.buttonApi.setOnClickListener(ServerUrlClickListener(this, 5))
    }

    /** Keeps [url] as the server URL and restarts the app on it (ActionTask 27), once the preference is written. */
    fun changeServerUrl(url: String) {
        AppPreferences.preferences.edit().putString(KEY_CURRENT_SERVER_URL, url).apply()
        Handler(Looper.getMainLooper()).postDelayed(ActionTask(this, 27), RESTART_DELAY_MS)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        const val KEY_CURRENT_SERVER_URL = "KEY_CURRENT_SERVER_URL"
        private const val RESTART_DELAY_MS = 500L
    }
}
