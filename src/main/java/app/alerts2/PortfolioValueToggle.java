/*
 * Callback for a request that turns portfolio value notifications on or off. On success it stores
 * the flag, and stores the chosen time only when enabling. On error it restores the switch and the
 * fragment views from the stored flag, or shows the message when no switch was given. The object's
 * fields are set once in the constructor and read by both callbacks.
 */
package app.alerts2;

import android.widget.CompoundButton;

import com.fenmetix.crypto.home.alerts.AutoAlertsFragment;

import app.analytics.AppPreferences;
import app.util.ToastUtils;

import net.api.ResponseCallback;

public final class PortfolioValueToggle extends ResponseCallback {

    public final CompoundButton switchView;
    public final AutoAlertsFragment fragment;
    public final boolean enabled;
    public final int time;

    public PortfolioValueToggle(AutoAlertsFragment fragment, CompoundButton switchView, boolean enabled, int time) {
        this.fragment = fragment;
        this.switchView = switchView;
        this.enabled = enabled;
        this.time = time;
    }

    @Override
    public final void onError(String message) {
        AutoAlertsFragment fragment = this.fragment;
        CompoundButton switchView = this.switchView;
        // A null switchView means no toggle is on screen to roll back, so the error text is shown
        // as a toast instead.
        if (switchView != null) {
            switchView.setChecked(AppPreferences.getPrefs().getBoolean("pref.portfolio.value.notifications", false));
            boolean enabled = AppPreferences.getPrefs().getBoolean("pref.portfolio.value.notifications", false);
            // This reads the same preference again so the fragment redraws from the stored value,
            // not from the failed request.
            fragment.updatePortfolioValueViews(enabled);
        } else {
            ToastUtils.showMessage(fragment.getActivity(), message);
        }
    }

    @Override
    public final void onResponse(String message) {
        AppPreferences.getPrefs().edit().putBoolean("pref.portfolio.value.notifications", enabled).apply();
        // When disabling, the old time stays in preferences; it is not cleared.
        if (enabled) {
            AppPreferences.getPrefs().edit().putInt("pref.portfolio.value.notifications.time", time).apply();
        }
    }
}
