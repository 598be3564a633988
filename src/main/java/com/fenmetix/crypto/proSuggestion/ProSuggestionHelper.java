/*
 * Decides, from remote config values, whether to open the pro suggestion screen and when. Both
 * entry points first read experiment_id and stop unless the user preference allows a suggestion
 * for that experiment. They then read show_type, so each call site reacts only to its own values:
 * "action" opens the screen at once with the purchase type attached, while "app_open" and
 * "app_open_2sec" open it after 500 ms or 2000 ms. Any other show_type value opens nothing, and
 * before each launch the preference is updated for the experiment id.
 */
package com.fenmetix.crypto.proSuggestion;

import android.content.Intent;
import android.os.Handler;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.base.BaseKtActivity;
import com.fenmetix.crypto.util.UserPref;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class ProSuggestionHelper {

    public static void showProSuggestionActionIfNeeded(BaseKtActivity activity) {
        String experimentId = FirebaseRemoteConfig.getInstance().getString("experiment_id");
        if (!UserPref.shouldShowProSuggestion(experimentId)) {
            return;
        }
        String showType = FirebaseRemoteConfig.getInstance().getString("show_type");
        String purchaseType = FirebaseRemoteConfig.getInstance().getString("purchase_type");
        if ("action".equals(showType)) {
            Intent intent = new Intent(activity, ProSuggestionActivity.class);
            intent.putExtra("purchase_type", purchaseType);
            UserPref.setShowedProSuggestion(experimentId, false);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_up, R.anim.hold);
        }
    }

    public static void showProSuggestionAppOpenIfNeeded(BaseKtActivity activity) {

        String experimentId = FirebaseRemoteConfig.getInstance().getString("experiment_id");

        if (!UserPref.shouldShowProSuggestion(experimentId)) {
            return;
        }

        String showType = FirebaseRemoteConfig.getInstance().getString("show_type");
        if ("app_open".equals(showType)) {
            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // thread that has one, such as the main thread; the lambda holds the activity until
            // the delay ends.
            new Handler().postDelayed(() -> {
                // Unlike the action path, no purchase_type extra is attached to this intent.
                Intent intent = new Intent(activity, ProSuggestionActivity.class);
                UserPref.setShowedProSuggestion(experimentId, false);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_up, R.anim.hold);
            }, 500);
        } else if ("app_open_2sec".equals(showType)) {
            new Handler().postDelayed(() -> {
                Intent intent = new Intent(activity, ProSuggestionActivity.class);
                UserPref.setShowedProSuggestion(experimentId, false);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_up, R.anim.hold);
            }, 2000);
        }
    }
}
