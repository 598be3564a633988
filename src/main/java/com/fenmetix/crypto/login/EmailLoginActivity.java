/*
 * Runs both email sign-in and email sign-up on one screen, chosen by a boolean intent extra that
 * is read once in onCreate. In sign-up mode, live validators show check icons and warning labels
 * as the user types; in sign-in mode only emptiness is checked. Submitting through the button or
 * the keyboard's done action calls the server helper with the lower-cased email. A sign-in may
 * instead return a token, which opens a second screen for a 2FA code whose result comes back
 * through onActivityResult. Each success path ends in login, which sets up the account, refreshes
 * portfolios and favorites, and finishes with RESULT_OK.
 */
package com.fenmetix.crypto.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.account.AccountHelper;
import com.fenmetix.crypto.authorization.AuthorizationHelper;
import com.fenmetix.crypto.authorization.UserHelper;
import com.fenmetix.crypto.base.BaseKtActivity;
import com.fenmetix.crypto.managers.FavoritesManager;
import com.fenmetix.crypto.portfolio.manager.PortfoliosManager;
import com.fenmetix.crypto.util.AnalyticsUtil;
import com.fenmetix.crypto.util.UiUtils;
import com.fenmetix.crypto.util.Utils;

public class EmailLoginActivity extends BaseKtActivity implements View.OnClickListener {

    /**
     * Extra key whose presence and value select sign-in mode; without it the screen opens in
     * sign-up mode.
     */
    private static final String EXTRA_KEY_IS_LOGIN = "EXTRA_KEY_IS_LOGIN";
    /**
     * Request code that matches the 2FA screen's result in onActivityResult.
     */
    private static final int INPUT_2FA_REQUEST_CODE = 400;

    private EditText mEmailInput;
    private EditText mPasswordInput;
    private TextView mForgotPasswordLabel;
    private TextView mSignUpLabel;
    private ImageView mImageCheckEmail;
    private ImageView mImageCheckPassword;
    private TextView mLabelEmailSecurityCheck;
    private TextView mLabelPasswordSecurityCheck;

    private boolean mIsLogin;

    /**
     * Token from a sign-in that needs 2FA, kept between starting the code screen and verifying the
     * code it returns.
     */
    private String mUserToken;

    public static Intent createIntent(Context context) {
        return new Intent(context, EmailLoginActivity.class);
    }

    /**
     * Marks the intent for sign-in mode. createIntent omits the extra, so mIsLogin stays false and
     * the screen signs up.
     */
    public static Intent createLoginIntent(Context context) {
        Intent intent = new Intent(context, EmailLoginActivity.class);
        intent.putExtra(EXTRA_KEY_IS_LOGIN, true);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_login);

        // The hasExtra check leaves the field at its default false when the extra is absent.
        if (getIntent().hasExtra(EXTRA_KEY_IS_LOGIN)) {
            mIsLogin = getIntent().getBooleanExtra(EXTRA_KEY_IS_LOGIN, false);
        }

        // Initialisation must follow setContentView and the mode read, because initUI and
        // setValidations branch on mIsLogin.
        initView();
    }

    private void initView() {
        mEmailInput = findViewById(R.id.input_activity_email_login_email);
        mPasswordInput = findViewById(R.id.input_activity_email_login_password);
        mForgotPasswordLabel = findViewById(R.id.action_activity_email_login_forgot_password);
        mSignUpLabel = findViewById(R.id.action_activity_email_login_sign_up);
        mImageCheckEmail = findViewById(R.id.image_check_email);
        mImageCheckPassword = findViewById(R.id.image_check_password);
        mLabelEmailSecurityCheck = findViewById(R.id.label_email_security_check);
        mLabelPasswordSecurityCheck = findViewById(R.id.label_password_security_check);

        initUI();
        initListeners();
        setValidations();
    }

    private void initUI() {
        // Sign-in mode shows the forgot-password link, hides the password rules label, relabels
        // the submit action and changes the heading; sign-up keeps the layout's defaults.
        if (mIsLogin) {
            mForgotPasswordLabel.setVisibility(View.VISIBLE);
            findViewById(R.id.label_password_security_check).setVisibility(View.GONE);
            mSignUpLabel.setText(R.string.label_sign_in);
            ((TextView) findViewById(R.id.label_activity_email_sign_with)).setText(R.string.label_login_to_sync_your_portfolio_on_multiple_devices);
        }
        // The done key on the password field submits in either mode.
        mPasswordInput.setOnEditorActionListener(mOnEditorActionListener);
    }

    private void initListeners() {
        mSignUpLabel.setOnClickListener(this);
        mForgotPasswordLabel.setOnClickListener(this);
        findViewById(R.id.action_activity_email_login_back).setOnClickListener(v -> onBackPressed());
    }

    private void setValidations() {
        // Live checks are attached only in sign-up mode; sign-in submits after just an emptiness
        // check.
        if (!mIsLogin) {
            mEmailInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The check icon follows validity on each keystroke, and any typing hides the
                    // email warning that a failed submit showed.
                    if (Utils.isEmailValid(s.toString())) {
                        mImageCheckEmail.setVisibility(View.VISIBLE);
                    } else {
                        mImageCheckEmail.setVisibility(View.GONE);
                    }
                    mLabelEmailSecurityCheck.setVisibility(View.GONE);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            mPasswordInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (Utils.isPasswordValid(s.toString())) {
                        mImageCheckPassword.setVisibility(View.VISIBLE);
                    } else {
                        mImageCheckPassword.setVisibility(View.GONE);
                    }
                    // Typing resets the password rules label from the red error colour set by
                    // checkValidFields back to the normal theme colour.
                    mLabelPasswordSecurityCheck.setTextColor(UiUtils.getColorFromTheme(EmailLoginActivity.this, R.attr.f70Color));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Focusing a field clears its warning the same way typing does.
            mPasswordInput.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    mLabelPasswordSecurityCheck.setTextColor(UiUtils.getColorFromTheme(EmailLoginActivity.this, R.attr.f70Color));
                }
            });
            mEmailInput.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    mLabelEmailSecurityCheck.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_activity_email_login_forgot_password:
                Utils.openChromeTabWebView(this, "https://accounts.example/en/recovery");
                break;
            case R.id.action_activity_email_login_sign_up:
                signInOrUp();
                break;
        }
    }

    /**
     * Only IME_ACTION_DONE submits and consumes the event; other actions return false so the
     * default handling runs.
     */
    private TextView.OnEditorActionListener mOnEditorActionListener = (v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            signInOrUp();
            return true;
        }
        return false;
    };

    private void signInOrUp() {
        if (mIsLogin) {
            checkValidFieldsLogin();
        } else {
            checkValidFields();
        }
    }

    private void checkValidFields() {
        // Sign-up starts only when both fields pass. The warning updates below run regardless, so
        // a valid form also clears stale warnings after the request starts.
        if (Utils.isEmailValid(mEmailInput.getText().toString()) &&
                Utils.isPasswordValid(mPasswordInput.getText().toString())) {
            signUp();
        }

        if (!Utils.isEmailValid(mEmailInput.getText().toString())) {
            mLabelEmailSecurityCheck.setVisibility(View.VISIBLE);
        } else {
            mLabelEmailSecurityCheck.setVisibility(View.GONE);
        }

        if (!Utils.isPasswordValid(mPasswordInput.getText().toString())) {
            // An invalid password turns the rules label red instead of showing a separate message.
            mLabelPasswordSecurityCheck.setTextColor(UiUtils.getColorFromTheme(EmailLoginActivity.this, R.attr.colorRed));
        } else {
            mLabelPasswordSecurityCheck.setTextColor(UiUtils.getColorFromTheme(EmailLoginActivity.this, R.attr.f70Color));
        }
    }

    private void checkValidFieldsLogin() {
        String username = mEmailInput.getText().toString();
        String password = mPasswordInput.getText().toString();

        // Email is checked before password, so with both empty only the missing-email message
        // shows; sign-in mode makes no format check.
        if (TextUtils.isEmpty(username)) {
            Utils.showShortMessage(this,
                    getString(R.string.label_email_is_missing));
        } else if (TextUtils.isEmpty(password)) {
            Utils.showShortMessage(this,
                    getString(R.string.lable_password_is_missing));
        } else {
            signIn();
        }

    }

    private void signIn() {
        // The dialog stays up through the 2FA screen. It is hidden only by an error, a cancelled
        // code entry or login.
        showProgressDialog();
        // The email is lower-cased before sending, while the password is sent as typed.
        AuthorizationHelper.signIn(
                mEmailInput.getText().toString().toLowerCase(),
                mPasswordInput.getText().toString(),
                new AuthorizationHelper.OnSignInListener() {
                    @Override
                    public void onSuccess() {
                        onSignInSuccessResponse();
                    }

                    @Override
                    public void on2faEnabled(String userToken) {
                        // The token is stored before the 2FA screen opens so that
                        // check2faVerification can pair it with the returned code.
                        mUserToken = userToken;
                        startActivityForResult(Input2faActivity.Companion.createIntent(
                                EmailLoginActivity.this
                        ), INPUT_2FA_REQUEST_CODE);
                    }

                    @Override
                    public void onError(String message) {
                        hideProgressDialog();
                        Utils.showServerError(EmailLoginActivity.this, message);
                    }
                });
    }

    private void signUp() {
        showProgressDialog();

        // Sign-up has no 2FA branch; its success leads straight to login through
        // onSignUpSuccessResponse.
        AuthorizationHelper.signUp(
                mEmailInput.getText().toString().toLowerCase(),
                mPasswordInput.getText().toString(),
                new AuthorizationHelper.OnAuthorizationListener() {

                    @Override
                    public void onSuccess() {
                        onSignUpSuccessResponse();
                    }

                    @Override
                    public void onError(String message) {
                        hideProgressDialog();
                        Utils.showServerError(EmailLoginActivity.this, message);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case INPUT_2FA_REQUEST_CODE: {
                // A cancelled 2FA screen only hides the progress dialog and does nothing else.
                if (resultCode == RESULT_OK) {
                    // The code is read from the result intent and verified together with the token
                    // stored in on2faEnabled.
                    check2faVerification(Input2faActivity.Companion.get2faFromData(data));
                } else {
                    hideProgressDialog();
                }
                break;
            }
        }
    }

    /**
     * Verifies the code with the stored token. Success tracks the 2FA submission and finishes
     * sign-in; failure tracks the error, hides the dialog and leaves the user on this screen to
     * try again.
     */
    private void check2faVerification(String twoFA) {
        AuthorizationHelper.check2faVerification(mUserToken, twoFA,
                new AuthorizationHelper.OnAuthorizationListener() {
                    @Override
                    public void onSuccess() {
                        AnalyticsUtil.track2faLoginSubmitted();
                        onSignInSuccessResponse();
                    }

                    @Override
                    public void onError(String message) {
                        AnalyticsUtil.track2faLoginError();
                        hideProgressDialog();
                        Utils.showServerError(EmailLoginActivity.this, message);
                    }
                });
    }

    /**
     * Sign-in and sign-up success differ only in the analytics event. Both identify the analytics
     * user by UserHelper's username before login.
     */
    private void onSignInSuccessResponse() {
        AnalyticsUtil.setUserId(UserHelper.INSTANCE.getUsername());
        AnalyticsUtil.trackLogin(UserHelper.INSTANCE.getUsername());

        login();
    }

    private void onSignUpSuccessResponse() {
        AnalyticsUtil.setUserId(UserHelper.INSTANCE.getUsername());
        AnalyticsUtil.trackSignUp(UserHelper.INSTANCE.getUsername());

        login();
    }

    /**
     * Final step of every successful path. It creates the account, requests portfolio and
     * favorites updates with callbacks that do nothing, hides the dialog and keyboard, and returns
     * RESULT_OK to the caller before closing.
     */
    private void login() {
        AccountHelper.createAccount(this);
        PortfoliosManager.INSTANCE.updatePortfolios(it -> null);
        FavoritesManager.INSTANCE.updateFavorites(null);

        hideProgressDialog();
        Utils.hideKeyboard(this, mSignUpLabel);

        setResult(RESULT_OK);
        finish();
    }
}
