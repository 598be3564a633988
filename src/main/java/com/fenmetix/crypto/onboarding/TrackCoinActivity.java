/*
 * Shows the coin passed in under TRACK_COIN, lets the user type an amount and hands the same coin
 * back, with that amount set, as the activity result. onCreate runs init before initListeners
 * because the listeners use the views and the coin that init loads. Close finishes without setting
 * a result.
 */
package com.fenmetix.crypto.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.base.BaseKtActivity;
import com.fenmetix.crypto.models.PickCoin;
import com.fenmetix.crypto.util.AnalyticsUtil;
import com.fenmetix.crypto.util.Utils;

public class TrackCoinActivity extends BaseKtActivity {

    public static final String TRACK_COIN = "TRACK_COIN";

    private PickCoin mPickCoin;
    private ImageView mClose;
    private TextView mTrack;
    private EditText mInput;

    private void init() {
        // The caller must put a PickCoin under TRACK_COIN. The same key carries the coin back in
        // the result intent.
        mPickCoin = getIntent().getExtras().getParcelable(TRACK_COIN);
        mClose = findViewById(R.id.action_activity_track_coin_close);
        mClose.setColorFilter(ContextCompat.getColor(this, R.color.color_white));
        ImageView image = findViewById(R.id.img_activity_track_coin);
        image.setImageResource(mPickCoin.getImageId());
        TextView name = findViewById(R.id.label_activity_track_coin_name);
        name.setText(mPickCoin.getName());
        mInput = findViewById(R.id.input_activity_track_coin);
        // The hint is the placeholder text plus the coin name, for example "<placeholder>
        // Bitcoin".
        mInput.setHint(getString(R.string.track_details_field_placeholder) + " " + mPickCoin.getName());
        mTrack = findViewById(R.id.action_activity_track_coin_track);
    }

    private void initListeners() {
        mClose.setOnClickListener(view -> finish());
        mTrack.setOnClickListener(view -> {
            String coins = mInput.getText().toString();
            // Empty input leaves the screen open with no feedback. Any non-empty text is stored as
            // is, without parsing it as a number.
            if (!TextUtils.isEmpty(coins)) {
                mPickCoin.setCount(coins);
                AnalyticsUtil.trackOnboardingStartedTrack(mPickCoin.getId(), coins);
                // The keyboard is hidden before finish so it does not stay on the screen that
                // follows.
                Utils.hideKeyboard(this, mTrack);
                Intent intent = new Intent();
                intent.putExtra(TRACK_COIN, mPickCoin);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_coin);
        init();
        initListeners();
    }
}
