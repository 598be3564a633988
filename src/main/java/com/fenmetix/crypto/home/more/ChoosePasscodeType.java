/*
 * Settings screen for the app lock: a passcode switch, a biometric switch shown only when the
 * device can authenticate, and two labels that choose whether the lock covers the portfolio only
 * or the entire application. Each toggle or click writes to the preference stores, and the views
 * are then redrawn from those stores by refreshLabelStates and updateLabelDrawables, so the stored
 * values decide what is shown rather than the widgets. onCreate must bind all five view fields
 * before either refresh method runs, since both use those fields without checks.
 */
package com.fenmetix.crypto.home.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.biometric.BiometricManager;

import com.fenmetix.crypto.portfolio.R;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.analytics.AppPreferences;
import com.fenmetix.crypto.base.BaseActivity;
import com.walletconnect.UserPrefs;

public final class ChoosePasscodeType extends BaseActivity {

    /**
     * Zero is used in two ways here: as the "no drawable" resource id in the compound-drawable
     * calls, and as View.VISIBLE in the visibility call.
     */
    public static final int DEFAULT_VALUE = 0;

    public SwitchCompat mPasscodeSwitch;
    public SwitchCompat mTouchIdSwitch;
    public TextView mPortfolioOnlyLabel;
    public TextView mEntireApplicationLabel;
    public TextView mLockedInfoLabel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_passcode_type);
        mPasscodeSwitch = findViewById(R.id.switch_require_passcode);
        mTouchIdSwitch = findViewById(R.id.switch_require_touch_id);
        mPortfolioOnlyLabel = findViewById(R.id.label_portfolio_only);
        mEntireApplicationLabel = findViewById(R.id.label_entire_application);
        mLockedInfoLabel = findViewById(R.id.label_locked_info);

        // The initial check is set before the listener is attached, so restoring the stored state
        // neither writes it back nor runs the refresh.
        mPasscodeSwitch.setChecked(UserPrefs.isPasscodeEnabled());
        mPasscodeSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            AppPreferences.setPasscodeSwitchOn(isChecked);
            refreshLabelStates();
            if (!isChecked) {
                // Turning the passcode off removes the check mark from both labels by passing zero
                // for every drawable slot.
                mPortfolioOnlyLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE);
                mEntireApplicationLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE);
            }
        });
        refreshLabelStates();
        updateLabelDrawables();
        // The switch is hidden with GONE unless BiometricManager reports BIOMETRIC_SUCCESS, so any
        // other result, such as no hardware or nothing enrolled, removes it from the layout.
        mTouchIdSwitch.setVisibility(BiometricManager.from(this).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS ? DEFAULT_VALUE : View.GONE);
        // This listener is attached after refreshLabelStates has already set the switch, so that
        // initial setChecked does not write the preference.
        mTouchIdSwitch.setOnCheckedChangeListener((compoundButton, b) -> UserPrefs.setTouchIdEnabled(b));
        mPortfolioOnlyLabel.setOnClickListener(view -> {
            // The choice is ignored while the passcode is off; updateLabelDrawables runs after the
            // write because it reads the flag back to place the check mark.
            if (!UserPrefs.isPasscodeEnabled()) return;
            UserPrefs.setPasscodePortfolioOnly(true);
            updateLabelDrawables();
        });
        mEntireApplicationLabel.setOnClickListener(view -> {
            if (!UserPrefs.isPasscodeEnabled()) return;
            UserPrefs.setPasscodePortfolioOnly(false);
            updateLabelDrawables();
        });
    }

    public final void refreshLabelStates() {
        // The alpha and enabled state of the labels follow the stored touch-ID flag: alpha is 1
        // when it is on and 0.3 otherwise, and the two scope labels stop taking clicks while it is
        // off.
        final boolean tTouchIdEnabled = UserPrefs.isTouchIdEnabled();
        mTouchIdSwitch.setChecked(tTouchIdEnabled);
        mPortfolioOnlyLabel.setAlpha(tTouchIdEnabled ? 1 : 0.3f);
        mPortfolioOnlyLabel.setEnabled(tTouchIdEnabled);
        mEntireApplicationLabel.setAlpha(tTouchIdEnabled ? 1 : 0.3f);
        mEntireApplicationLabel.setEnabled(tTouchIdEnabled);
        mLockedInfoLabel.setAlpha(tTouchIdEnabled ? 1 : 0.3f);
    }

    public final void updateLabelDrawables() {
        // Only one label gets ic_check in its end slot: portfolio-only when the flag is true, and
        // entire application when it is false.
        final boolean tPortfolioOnly = UserPrefs.isPasscodePortfolioOnly();
        mPortfolioOnlyLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(DEFAULT_VALUE, DEFAULT_VALUE, tPortfolioOnly ? R.drawable.ic_check : DEFAULT_VALUE, DEFAULT_VALUE);
        mEntireApplicationLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(DEFAULT_VALUE, DEFAULT_VALUE, tPortfolioOnly ? DEFAULT_VALUE : R.drawable.ic_check, DEFAULT_VALUE);
    }

    public final ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == RESULT_OK) {
            UserPrefs.setTouchIdEnabled(false);

            UserPrefs.setTouchIdEnabled(false);
        }
    });
}
