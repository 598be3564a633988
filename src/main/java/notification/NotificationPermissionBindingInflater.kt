/*
 * Exposes binding inflation as a function object: calling it with a LayoutInflater inflates and
 * returns a new notification permission binding.
 */
package notification

import android.view.LayoutInflater
import app.ui.binding.FragmentNotificationPermissionBinding

object NotificationPermissionBindingInflater : (LayoutInflater) -> FragmentNotificationPermissionBinding {
    override fun invoke(inflater: LayoutInflater): FragmentNotificationPermissionBinding {
        return FragmentNotificationPermissionBinding.inflate(inflater)
    }
}
