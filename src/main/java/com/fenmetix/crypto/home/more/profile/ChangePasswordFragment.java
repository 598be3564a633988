/*
 * Collects the old password, a new password typed twice and, when the user has two-factor
 * authentication, a verification code, then asks the server to change the password. onCreateView
 * inflates the view binding, and onViewCreated looks up the input fields by id. changePassword
 * reads the fields and runs isValid; only if that passes does it show a progress dialog and call
 * RequestManager. A success reply closes the screen through onBackPressed, and an error reply is
 * shown as a dialog built from its JSON message.
 */
package com.fenmetix.crypto.home.more.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import clicks.ClickListener;
import home.filter.timeframe.LazyAction;
import com.fenmetix.crypto.R;
import com.fenmetix.crypto.home.BaseHomeFragment;
import com.fenmetix.crypto.server.RequestManager;
import com.fenmetix.crypto.util.UiUtils;
import com.fenmetix.crypto.util.UserPref;
import com.fenmetix.crypto.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordFragment extends BaseHomeFragment {

    private EditText mOldInput;
    private EditText mNewInput;
    private EditText mVerifyInput;
    private EditText m2FAInput;
    /**
     * Set in onCreateView, so it is null until the view has been created.
     */
    public FragmentChangePasswordBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentChangePasswordBinding.inflate(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init(view);
    }


    private void init(View view) {
        view.findViewById(R.id.action_save).setOnClickListener(new ClickListener(this, 21));
        mOldInput = view.findViewById(R.id.input_fragment_change_password_old);
        mNewInput = view.findViewById(R.id.input_fragment_change_password_new);
        mVerifyInput = view.findViewById(R.id.input_fragment_change_password_verify);
        // Pressing the keyboard's Done action on the verify field triggers a LazyAction. Returning
        // false does not consume the event, so the editor's default Done handling still runs.
        mVerifyInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                new LazyAction(this, 6).invoke();
            }
            return false;
        });
        // This id comes from another module's R class. The field is hidden, not removed, for users
        // without 2FA, so changePassword still reads it and passes its text to the server.
        m2FAInput = view.findViewById(com.fenmetix.crypto.portfolio.R.id.input_2fa);
        m2FAInput.setVisibility(UserPref.has2FA() ? View.VISIBLE : View.GONE);
    }

    public void goBack() {
        onBackPressed();
    }

    public void savePassword() {
        changePassword();
    }

    /**
     * Reads all four fields at the moment of the call. Nothing is sent unless isValid passes, and
     * once the progress dialog is shown, both callbacks hide it.
     */
    public void changePassword() {
        String oldPassword = mOldInput.getText().toString();
        String newPassword = mNewInput.getText().toString();
        String verifyPassword = mVerifyInput.getText().toString();
        String code2fa = m2FAInput.getText().toString();

        if (isValid(oldPassword, newPassword, verifyPassword, code2fa)) {
            activity.showProgressDialog();
            RequestManager.getInstance().changePassword(
                    oldPassword,
                    newPassword,
                    code2fa,
                    new RequestManager.OnStringResponse() {
                        @Override
                        public void onResponse(String response) {
                            activity.hideProgressDialog();
                            // The response body is ignored, so any success reply closes the
                            // screen.
                            onBackPressed();
                        }

                        @Override
                        public void onError(String response) {
                            // If the error body is not JSON or has no message key, the
                            // JSONException is caught and no dialog appears. The progress dialog
                            // is still hidden, because that call comes after the try/catch.
                            try {
                                JSONObject object = new JSONObject(response);
                                UiUtils.showInfoDialog(activity, activity.getString(R.string.alert), object.getString("message"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            activity.hideProgressDialog();
                        }
                    });
        }

    }

    /**
     * The checks run in a fixed order and stop at the first failure, so exactly one dialog is
     * shown. For example, an empty old password together with a mismatched verify field reports
     * only the empty old password. The format rule for the new password lives in
     * Utils.isPasswordValid.
     */
    private boolean isValid(String oldPassword, String newPassword, String verifyPassword, String code2fa) {
        if (TextUtils.isEmpty(oldPassword)) {
            UiUtils.showInfoDialog(activity, R.string.alert_empty_field,
                    R.string.please_enter_old_password);
            return false;
        }

        if (TextUtils.isEmpty(newPassword)) {
            UiUtils.showInfoDialog(activity, R.string.alert_empty_field,
                    R.string.please_enter_new_password);
            return false;
        }

        if (!Utils.isPasswordValid(newPassword)) {
            UiUtils.showInfoDialog(activity, R.string.alert_invalid_password,
                    R.string.label_new_password_is_invalid);
            return false;
        }

        if (TextUtils.isEmpty(verifyPassword)) {
            UiUtils.showInfoDialog(activity, R.string.alert_password_verification,
                    R.string.please_verify_password);
            return false;
        }

        if (!newPassword.equals(verifyPassword)) {
            UiUtils.showInfoDialog(activity, R.string.alert_password_mismatch,
                    R.string.verified_password_does_not_match);
            return false;
        }

        // The code is required only when the user has 2FA; otherwise an empty code passes.
        if (TextUtils.isEmpty(code2fa) && UserPref.has2FA()) {
            UiUtils.showInfoDialog(activity,
                    R.string.alert_empty_field,
                    R.string.label_enter_google_verification_code);

            return false;
        }

        return true;
    }
}
