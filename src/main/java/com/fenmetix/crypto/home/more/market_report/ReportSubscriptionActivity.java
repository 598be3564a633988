/*
 * Subscribes an email address to the market report. The field is prefilled with the signed-in
 * Parse user's email, the address is checked when the button is tapped, and it is sent through
 * RequestManager while a progress dialog shows. The dialog is hidden on both the error and the
 * response path.
 */
package com.fenmetix.crypto.home.more.market_report;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.base.BaseKtActivity;
import com.fenmetix.crypto.server.RequestManager;
import com.fenmetix.crypto.util.Utils;
import com.parse.ParseUser;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportSubscriptionActivity extends BaseKtActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_subscription);

        EditText inputEmail = findViewById(R.id.input_activity_report_subscription);
        if (ParseUser.getCurrentUser() != null && !TextUtils.isEmpty(ParseUser.getCurrentUser().getEmail())) {
            inputEmail.setText(ParseUser.getCurrentUser().getEmail());
        }

        findViewById(R.id.action_activity_report_subscription).setOnClickListener(v -> {
            final String email = inputEmail.getText().toString();
            // Input that fails the check never reaches the server; the user sees a short message
            // instead.
            if (Utils.isEmailValid(email)) {
                showProgressDialog();
                RequestManager.getInstance().subscribe(email, new RequestManager.OnStringResponse() {

                    @Override
                    public void onError(@Nullable String errorMessage) {
                        // An error only closes the dialog; no message is shown to the user.
                        hideProgressDialog();
                    }

                    @Override
                    public void onResponse(@Nullable String s) {
                        hideProgressDialog();
                        try {
                            // A body that is not a JSON object throws JSONException, which is only
                            // logged.
                            JSONObject jsonObject = new JSONObject(s);
                            // Thanks are shown only when the reply has a success key that is true;
                            // any other reply passes silently.
                            if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                                Utils.showShortMessage(ReportSubscriptionActivity.this, R.string.label_thanks_for_subscription);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                Utils.showShortMessage(ReportSubscriptionActivity.this, R.string.label_please_enter_valid_email);
            }
        });
    }

}
