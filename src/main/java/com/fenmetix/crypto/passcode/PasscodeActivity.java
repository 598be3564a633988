/*
 * Passcode entry screen whose mode comes from intent extras: with "REQUIRE_PASSCODE" it acts as a
 * lock screen, otherwise as a settings flow that reads a title, a first passcode and a switch
 * state. onCreate binds the views and applies those extras. It routes the ten digit buttons,
 * delete, hint and subtitle to one shared click listener and registers a "DEEP_LINK_URI" receiver,
 * which onDestroy removes. The first window focus gain may launch a biometric prompt.
 * clearPasscodeInput resets the four dots and typed digits with a shake. isBackPressAllowed
 * answers from the same extras.
 */
package com.fenmetix.crypto.passcode;

import app.receiver.MultiActionReceiver;
import app.holders.BaseActivity;
import app.callbacks2.FragmentCallback2;
import app.tasks3.ActionTask;

import clicks.ClickListener;

import app.ui.converter.MultiCallback;

import android.content.Context;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.fenmetix.crypto.R;

import appstate.ActionListFactory;

import androidx.core.content.ContextCompat;

/**
 * Provides UI for the view with passcode.
 */
public class PasscodeActivity extends BaseActivity {

    /**
     * Evaluates to 0, since shifting 0b00 by zero bits leaves zero.
     */
    public static final int DEFAULT_STATE = 0b00 << 0;

    /**
     * Digits typed so far; clearPasscodeInput empties it through setLength(0) without replacing
     * the builder.
     */
    public StringBuilder enteredDigits;
    public TextView titleView;
    public TextView subtitleView;
    public LinearLayout dotsContainer;

    /**
     * Stays empty unless the "entered_first_passcode" extra is given; isBackPressAllowed uses the
     * empty case to pick its cancel key.
     */
    public String firstPasscode = "";

    /**
     * Limits the biometric check to the first window focus gain, even when no fingerprint is
     * required.
     */
    public boolean fingerprintChecked = false;
    public boolean passcodeSwitchOn;

    public TextView hintView;

    /**
     * Holds the launching intent's data URI, or null if it had none.
     */
    public Uri deepLinkUri = null;

    public final MultiActionReceiver deepLinkReceiver = new MultiActionReceiver(this, 7);

    public final ClickListener digitClickListener = new ClickListener(this, 28);


    /**
     * Registered in a field initializer, so registration happens during construction, before the
     * activity starts, as the Activity Result API requires.
     */
    public final ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MultiCallback(this, 1));


    @Override
    public final boolean isContentEnabled() {
        return false;
    }

    /**
     * Returns true when there are no extras. In settings mode, with no "REQUIRE_PASSCODE", it sets
     * a RESULT_OK cancel result and finishes: the key is "passcode-canceled_settings" when no
     * first passcode was given and "passcode-canceled" otherwise.
     */
    @Override
    public final boolean isBackPressAllowed() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (!getIntent().getExtras().containsKey("REQUIRE_PASSCODE")) {
                Bundle bundle = new Bundle();
                if ("".equals(firstPasscode)) {
                    bundle.putString("passcode-canceled_settings", "canceled");
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                } else {
                    bundle.putString("passcode-canceled", "canceled");
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                }
                this.finish();
                return true;
            }
            // Reached only in lock-screen mode, where the answer is true just when
            // "REQUIRE_PORTFOLIO_PASSCODE" is also present.
            return getIntent().getExtras().containsKey("REQUIRE_PORTFOLIO_PASSCODE");
        }
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode);

        enteredDigits = new StringBuilder();

        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);
        dotsContainer = findViewById(R.id.passcode_indicator);
        hintView = findViewById(R.id.tv_hint);

        if (getIntent().getData() != null) {
            deepLinkUri = getIntent().getData();
        }

        // The switch extra is read only outside lock-screen mode; otherwise passcodeSwitchOn keeps
        // its default of false.
        if (getIntent().getExtras() != null) {
            if (!getIntent().getExtras().containsKey("REQUIRE_PASSCODE")) {
                if (getIntent().getExtras().containsKey("passcode_switch_on")) {
                    passcodeSwitchOn = getIntent().getExtras().getBoolean("passcode_switch_on");
                }
            }
        }

        if (getIntent().getExtras() != null) {
            if (!getIntent().getExtras().containsKey("REQUIRE_PASSCODE")) {
                if (getIntent().getExtras().containsKey("passcode_activity_title")) {
                    titleView.setText(getIntent().getExtras().getString("passcode_activity_title"));
                }
                if (getIntent().getExtras().containsKey("entered_first_passcode")) {
                    firstPasscode = getIntent().getExtras().getString("entered_first_passcode");
                }
            } else if (!getIntent().getExtras().containsKey("REQUIRE_PORTFOLIO_PASSCODE")) {
                hintView.setVisibility(View.VISIBLE);
                subtitleView.setVisibility(View.GONE);
            }
        }

        // Runs after the title extra is applied, so it replaces that title when the switch was
        // read as off; a lock screen, which carries no "passcode_switch_on", keeps its title.
        if (!passcodeSwitchOn && getIntent().hasExtra("passcode_switch_on")) {
            titleView.setText(getString(R.string.label_turn_off_passcode));
        }

        // All thirteen views share digitClickListener.
        findViewById(R.id.zero_btn).setOnClickListener(digitClickListener);
        findViewById(R.id.one_btn).setOnClickListener(digitClickListener);
        findViewById(R.id.two_btn).setOnClickListener(digitClickListener);
        findViewById(R.id.three_btn).setOnClickListener(digitClickListener);
        findViewById(R.id.four_btn).setOnClickListener(digitClickListener);
        findViewById(R.id.five_btn).setOnClickListener(digitClickListener);
        findViewById(R.id.six_btn).setOnClickListener(digitClickListener);
        findViewById(R.id.seven_btn).setOnClickListener(digitClickListener);
        findViewById(R.id.eight_btn).setOnClickListener(digitClickListener);
        findViewById(R.id.nine_btn).setOnClickListener(digitClickListener);
        findViewById(R.id.delete_btn).setOnClickListener(digitClickListener);
        hintView.setOnClickListener(digitClickListener);
        subtitleView.setOnClickListener(digitClickListener);

        // Listens for "DEEP_LINK_URI" broadcasts until the activity is destroyed.
        ContextCompat.registerReceiver(this, deepLinkReceiver, new IntentFilter(
                "DEEP_LINK_URI"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public final void onDestroy() {
        // Pairs with the registration at the end of onCreate, and is done before super.onDestroy.
        unregisterReceiver(deepLinkReceiver);
        super.onDestroy();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Clears the shared static flag whenever the activity stops, including when it is only
        // backgrounded.
        ActionListFactory.passcodeShowing = false;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && !fingerprintChecked) {
            fingerprintChecked = true;
            // if fingerprint is required launch the scan for the fingerprint
            if (getIntent() != null && getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("REQUIRE_FINGERPRINT")) {
                    ActionListFactory.promptBiometric(this, new FragmentCallback2(
                            this, 3));
                }
            }
        }
    }

    public final void clearPasscodeInput() {
        // Expects the indicator to hold at least four child views, one per passcode digit.
        dotsContainer.getChildAt(0).setSelected(false);
        dotsContainer.getChildAt(1).setSelected(false);
        dotsContainer.getChildAt(2).setSelected(false);
        dotsContainer.getChildAt(3).setSelected(false);

        enteredDigits.setLength(0);
        // Slides the dots from 30 px right to 30 px left over 120 ms with a bounce interpolator.
        Animation shake = new TranslateAnimation(30, -30, 0, 0);
        shake.setDuration(120);
        shake.setInterpolator(
                getApplicationContext(), android.R.anim.bounce_interpolator);

        dotsContainer.startAnimation(shake);

        Handler handler = new Handler();
        // Posts the follow-up task 80 ms later, before the 120 ms shake ends, on the Looper of the
        // calling thread, which the no-argument Handler uses.
        handler.postDelayed(new ActionTask(this, 9), 80);
    }

}
