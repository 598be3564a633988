/*
 * Callback for saving the significant-change sensitivity chosen on a seek bar. On success it logs
 * the level with analytics and stores it in preferences. On error it moves the seek bar back to
 * the stored level. The listener's callback must be an AutoAlertsFragment, because onError casts
 * it to reach the seek bar.
 */
package app.alerts2;

import android.os.Build;
import android.widget.SeekBar;

import app.brinonex.SeekBarListener;

import com.fenmetix.crypto.home.alerts.AutoAlertsFragment;

import app.analytics.AnalyticsTracker;
import app.analytics.AppPreferences;

import net.api.ResponseCallback;

public final class SensitivitySeekBarHandler extends ResponseCallback {

    public final SeekBarListener listener;
    public final int sensitivity;

    public SensitivitySeekBarHandler(SeekBarListener listener, int sensitivity) {
        this.listener = listener;
        this.sensitivity = sensitivity;
    }

    @Override
    public final void onResponse(String value) { // success path
        // The flag sent to analytics is the negation of isNotificationsEnabled.
        boolean notificationsEnabled = !AppPreferences.isNotificationsEnabled();
        AnalyticsTracker.INSTANCE.trackSignificantChangeSensitivity(sensitivity, notificationsEnabled);
        AppPreferences.getPrefs().edit()
                .putInt("KEY_SIGNIFICANT_CHANGE_SENSITIVITY", sensitivity)
                .apply();
    }

    @Override
    public final void onError(String errorMessage) { // error path
        // The stored level is one above the seek bar progress. A stored 3 gives progress 2, and a
        // missing key gives the default 2, so progress 1.
        int sensitivityLevel = AppPreferences.getPrefs()
                .getInt("KEY_SIGNIFICANT_CHANGE_SENSITIVITY", 2) - 1;

        SeekBarListener fragmentListener = listener;

        // This cast throws ClassCastException if the callback is any other type.
        Object fragmentTarget = fragmentListener.getCallback();
        // The two-argument setProgress, which animates the move, only exists from API 24; older
        // devices jump straight to the value.
        if (Build.VERSION.SDK_INT >= 24) {
            SeekBar seekBar = ((AutoAlertsFragment) fragmentTarget).sensitivitySeekBar;
            // R8's API-24 outline of SeekBar.setProgress(int, boolean)
            seekBar.setProgress(sensitivityLevel, true);
        } else {
            ((AutoAlertsFragment) fragmentTarget).sensitivitySeekBar.setProgress(sensitivityLevel);
        }
    }
}
