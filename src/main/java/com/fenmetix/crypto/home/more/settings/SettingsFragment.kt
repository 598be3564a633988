package com.fenmetix.crypto.home.more.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.BaseHomeFragment
import com.fenmetix.crypto.home.HomeActivity

/**
 * The settings page (More > Settings). Written from its callers: it is opened with the page
 * source as argument "extra_key_settings_source" and reaches the shell through [homeActivity].
 * Its rows' actions (app.settings.actions) are still in src/pending.
 */
class SettingsFragment : BaseHomeFragment() {

    val pageSource: SettingsPageSource
        get() = arguments?.getParcelable("extra_key_settings_source") ?: SettingsPageSource.More

    fun homeActivity(): HomeActivity? = activity as? HomeActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_settings, container, false)
}
