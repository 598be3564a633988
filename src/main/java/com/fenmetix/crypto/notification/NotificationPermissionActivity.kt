/*
 * Shows NotificationPermissionFragment as a dialog and finishes the activity once that fragment is
 * destroyed, except during a configuration change. The reason type comes from the intent extra and
 * defaults to LOYALTY. The companion builds the intents that start it.
 */
package com.fenmetix.crypto.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.fenmetix.crypto.base.BaseActivity

/**
 * Hosts the notification-permission screen (NotificationPermissionFragment for that type) and
 * closes once the screen does.
 */
class NotificationPermissionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is registered before the dialog is shown so it sees the fragment's
        // destruction. false means fragments nested inside other fragments are not watched.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                // On a configuration change the fragment is destroyed and then restored, so
                // finishing at that point would close the screen.
                if (f is NotificationPermissionFragment && !isChangingConfigurations) finish()
            }
        }, false)
        // After recreation the fragment manager restores the dialog itself, so showing it again
        // would add a second one.
        if (savedInstanceState == null) {
            val type = intent.getParcelableExtra<NotificationPermissionType>(EXTRA_TYPE) ?: NotificationPermissionType.LOYALTY
            NotificationPermissionFragment.newInstance(type).show(supportFragmentManager, NotificationPermissionFragment.TAG)
        }
    }

    companion object {
        const val EXTRA_TYPE = "extra_key_notification_permission_type"

        /**
         * An enum is both Serializable and Parcelable, so the cast picks the Parcelable overload
         * of putExtra. That matches getParcelableExtra in onCreate.
         */
        @JvmStatic
        fun createPermissionIntent(context: Context, type: NotificationPermissionType): Intent =
            Intent(context, NotificationPermissionActivity::class.java).putExtra(EXTRA_TYPE, type as android.os.Parcelable)

        /** [createPermissionIntent] under the name most callers use (the auto alerts page's switches). */
        @JvmStatic
        fun createIntent(context: Context, type: NotificationPermissionType): Intent = createPermissionIntent(context, type)
    }
}
