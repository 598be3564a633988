/*
 * Collects an email address for report subscription, prefilled from the logged-in Parse user when
 * one is known. A button validates the address and sends it through RequestManager's subscribe
 * call, with a progress dialog shown until a callback arrives. A confirmation toast appears only
 * when the JSON reply reports success.
 */
package com.fenmetix.crypto.home.more.market_reoprt;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.base.BaseKtActivity;
import com.fenmetix.crypto.server.RequestManager;
import com.fenmetix.crypto.util.Utils;
import com.parse.ParseUser;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportSubscribtionActivity extends BaseKtActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reoprt_subscribtion);
        EditText editTextEmail = findViewById(R.id.input_activity_report_subscription);
        // Prefills only when a user exists and has a non-empty email; otherwise the field stays as
        // the layout defines it.
        if (ParseUser.getCurrentUser() != null && !TextUtils.isEmpty(ParseUser.getCurrentUser().getEmail())) {
            editTextEmail.setText(ParseUser.getCurrentUser().getEmail());
        }
        // Inside the anonymous callback below, this would mean the callback, so the activity is
        // captured here for showing messages.
        ReportSubscribtionActivity activity = this;
        findViewById(R.id.action_activity_report_subscription).setOnClickListener(v -> {
            String email = editTextEmail.getText().toString();
            // An invalid address stops here, before any dialog or request.
            if (!Utils.isEmailValid(email)) {
                Utils.showShortMessage(activity, R.string.label_please_enter_valid_email);
                return;
            }
            showProgressDialog();
            RequestManager.getInstance().subscribe(email, new RequestManager.OnStringResponse() {
                @Override
                public void onError(@Nullable String errorMessage) {
                    // Errors only close the dialog and show the user nothing.
                    hideProgressDialog();
                }

                @Override
                public void onResponse(@Nullable String response) {
                    hideProgressDialog();
                    if (response == null) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing key or a false value shows no message, the same as failure.
                        if (jsonObject.has("success") &&
                                jsonObject.getBoolean("success")) {
                            Utils.showShortMessage(activity, R.string.message_successfuly_subscribed);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only logged, so the user sees nothing.
                        e.printStackTrace();
                    }
                }
            });
        });
    }
}
