package com.fenmetix.crypto.home.more.settings

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Where the settings page was opened from (argument "extra_key_settings_source"). */
@Parcelize
enum class SettingsPageSource : Parcelable {
    More
}
