/*
 * Callback for a request that changes one notification setting, picked by kind. On success it
 * writes the new value to shared preferences and, for every kind but loyalty, reports it to
 * analytics. On error it resets the check box from the stored preference, so the UI matches what
 * was last saved. The caller sets checkBox, enabled and kind once at construction. The same object
 * then serves whichever of onResponse or onError the request calls.
 */
package app.alerts2;

import android.widget.CompoundButton;

import app.analytics.AnalyticsTracker;
import app.analytics.AppPreferences;

import net.api.ResponseCallback;

public final class NotificationToggle extends ResponseCallback {
    public final CompoundButton checkBox;
    public final boolean enabled;
    public final int kind; // 0=breaking_news, 1=loyalty, 2=team_update, otherwise new_pairs

    /**
     * The constructor only stores its arguments; both callbacks read these fields later.
     */
    public NotificationToggle(CompoundButton checkBox, boolean enabled, int kind) {
        this.kind = kind;
        this.checkBox = checkBox;
        this.enabled = enabled;
    }

    @Override
    public final void onError(String sourceLabel) { // error branch
        // Kinds 0 to 2 store their flag inverted, so the check box is set to the negation of the
        // stored value. For example, a stored false for breaking news gives a checked box.
        switch (kind) {
            case 0:
                checkBox.setChecked(!AppPreferences.getPrefs().getBoolean("pref.breaking.news.notifications", false));
                break;

            case 1:
                checkBox.setChecked(!AppPreferences.getPrefs().getBoolean("pref.loyalty.notifications", false));
                break;

            case 2:
                checkBox.setChecked(!AppPreferences.getPrefs().getBoolean("pref.team_update.notifications", false));
                break;

            // The new-pairs flag is stored as-is, so it goes to the check box without negation.
            default:
                checkBox.setChecked(AppPreferences.getPrefs().getBoolean("pref.new.pairs.notifications", false));
                break;
        }
    }

    @Override
    public final void onResponse(String sourceLabel) { // success branch
        // Kinds 0 to 2 save the inverse of enabled. The default saves enabled
        // unchanged.
        switch (kind) {
            // With enabled true, breaking news tracks false and stores false.
            case 0: {
                boolean newEnabled = !enabled;
                AnalyticsTracker.INSTANCE.trackAlertAction("breaking_news_notifications",
                        null, newEnabled);
                AppPreferences.getPrefs().edit().putBoolean("pref.breaking.news.notifications", newEnabled).apply();
                break;
            }
            // Loyalty is the only kind saved without an analytics event.
            case 1: {
                boolean newEnabled = !enabled;
                AppPreferences.getPrefs().edit().putBoolean("pref.loyalty.notifications", newEnabled).apply();
                break;
            }
            case 2: {
                boolean value = !enabled;
                AnalyticsTracker.INSTANCE.trackAlertAction("team_update_notifications",
                        null, value);
                AppPreferences.getPrefs().edit().putBoolean("pref.team_update.notifications", value).apply();
                break;
            }
            // Any kind outside 0 to 2 lands here, including negative values.
            default: {
                boolean value = enabled;
                AnalyticsTracker.INSTANCE.trackAlertAction("new_pair_notifications",
                        null, value);
                AppPreferences.getPrefs().edit().putBoolean("pref.new.pairs.notifications", value).apply();
                break;
            }
        }
    }
}
