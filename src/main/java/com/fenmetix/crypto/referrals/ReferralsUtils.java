/*
 * Stores referral data from a server reply in user preferences. It then derives from those
 * preferences whether the referral congratulation dialog, the invitation container and the
 * referrals section should be shown. showCongratulationDialog builds the dialog and marks it as
 * shown, which makes shouldShowReferralCongratulationDialog return false on later calls.
 */
package com.fenmetix.crypto.referrals;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.billing.PurchaseActivity;
import com.fenmetix.crypto.billing.PurchaseConstants;
import com.fenmetix.crypto.util.UiUtils;
import com.fenmetix.crypto.util.UserPref;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferralsUtils {

    private static final String REFERRAL_PRO_TYPE = "referral";
    private static final String TRIAL_PRO_TYPE = "trial_pro";

    /**
     * Both keys are optional, and a malformed reply is only logged. If type is saved but
     * referrerInfo is not an object, getJSONObject throws after the type is already stored.
     * optString keeps a missing email key from throwing.
     */
    public static void saveReferralData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("type")) {
                UserPref.setReferralsType(jsonObject.getString("type"));
            }
            if (jsonObject.has("referrerInfo")) {
                UserPref.setReferralEmail((jsonObject.getJSONObject("referrerInfo"))
                        .optString("email"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only once per user, and only while the stored referral type is trial_pro.
     */
    public static boolean shouldShowReferralCongratulationDialog() {
        return !UserPref.isShowedReferralsCongratulation()
                && TRIAL_PRO_TYPE.equals(UserPref.getReferralsType());
    }

    public static boolean shouldShowReferralInvitationContainer() {
        return !UserPref.isUnlimitedAccess()
                && TRIAL_PRO_TYPE.equals(UserPref.getReferralsType());
    }

    /**
     * True for users without unlimited access, and also for users whose pro type is "referral", so
     * pro access granted by referral keeps the section visible.
     */
    public static boolean shouldShowReferrals() {
        return !UserPref.isUnlimitedAccess() || REFERRAL_PRO_TYPE.equals(UserPref.getProType());
    }

    public static void showCongratulationDialog(Context context) {
        Dialog dialog = new Dialog(context, UiUtils.getDialogTheme());
        dialog.setContentView(R.layout.dialog_refer_congratulations);

        // Only the action word is colored with the accent, inside the sentence that contains it.
        String action = context.getString(R.string.action_more);
        ((TextView) dialog.findViewById(R.id.label_dialog_refer_congratulations_description))
                .setText(context.getString(R.string.label_you_received_three_months, UserPref.getReferralEmail()));
        ((TextView) dialog.findViewById(R.id.label_refer_navigation))
                .setText(UiUtils.getColorSpannableText(UiUtils.getColorFromTheme(context, R.attr.colorAccent),
                        context.getString(R.string.label_activate_later_from_section, action), action));

        // Opens the purchase flow in referral free-trial mode, then closes the dialog.
        dialog.findViewById(R.id.action_activate_free_trial).setOnClickListener(v -> {
            context.startActivity(PurchaseActivity.getIntentReferralFreeTrial(context,
                    PurchaseConstants.Source.free_trial_referral));
            dialog.dismiss();
        });
        dialog.findViewById(R.id.action_close_dialog).setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.show();

        // Marked as shown as soon as the dialog opens, whether the user presses a button or not.
        UserPref.setShowedReferralsCongratulation(true);
    }

    /**
     * Entry points that open the referrals screen. The value is stored in the fragment arguments
     * and passed with its share and copy analytics events.
     */
    public enum Source {
        whatsnew,
        settings,
        purchase_page
    }
}
