/*
 * Runs the sign-in screen: its buttons start a Facebook or Twitter SDK sign-in, open the sign-in
 * page fragment, or launch the email sign-up screen for a result. Social tokens are packed into
 * string maps and sent through AuthorizationHelper.signIn with one shared listener, which reports
 * a 2FA token, a success or an error. The sign-in and sign-up pages drive a shared
 * ConnectWalletViewModel, whose LiveData streams the activity observes and routes into that same
 * listener and success path. mIsScreenDisabled blocks further taps from a social SDK success until
 * the next hideProgressDialog call. onCreate must run initView first, because initListeners and
 * facebookLogin use the Twitter button and CallbackManager it creates.
 */
package com.fenmetix.crypto.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.account.AccountHelper;
import com.fenmetix.crypto.authorization.AuthorizationHelper;
import com.fenmetix.crypto.authorization.UserHelper;
import com.fenmetix.crypto.base.BaseKtActivity;
import com.fenmetix.crypto.managers.FavoritesManager;
import com.fenmetix.crypto.portfolio.manager.PortfoliosManager;
import com.fenmetix.crypto.util.AnalyticsUtil;
import com.fenmetix.crypto.util.Utils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.fenmetix.crypto.login.sign_in.SignInFragment;
import com.fenmetix.crypto.login.sign_up.SignUpFragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.auth.TwitterOAuth;
import app.coroutine.ConnectWalletViewModel;
import app.coroutine.LoginEventHandler;
import app.coroutine.LoginResultCallback;
import app.session.UserSession;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import kotlin.Unit;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LoginActivity extends BaseKtActivity
        implements View.OnClickListener {

    /**
     * onActivityResult hands the code carried by a RESULT_OK Intent with this request code to
     * check2faVerification.
     */
    private static final int REQUEST_CODE_INPUT_2FA = 100;

    /**
     * Request code for the email sign-up screen; a RESULT_OK coming back finishes this activity
     * with RESULT_OK as well.
     */
    private static final int REQUEST_CODE_LOGIN_OR_SIGN_UP = 101;
    /**
     * onActivityResult passes every result to this manager so the Facebook SDK can deliver its
     * LoginResult to the callback registered in facebookLogin.
     */
    private CallbackManager mCallbackManager;
    /**
     * Set once a social SDK reports success and the backend sign-in is under way; onClick ignores
     * every tap while it is true, and only hideProgressDialog clears it.
     */
    private boolean mIsScreenDisabled = false;
    /**
     * Built in code and never added to the layout; the visible Twitter button calls its
     * performClick to start the SDK flow, and onActivityResult forwards results to it.
     */
    private TwitterLoginButton mLoginButtonTwitter;
    /**
     * The 2FA token from the last sign-in that needed a second factor; check2faVerification sends
     * it along with the entered code.
     */
    private String mUserToken;

    /**
     * Shared by the Facebook and Twitter sign-ins and by the view model observers, so every
     * sign-in path ends in one of these three branches.
     */
    private AuthorizationHelper.OnSignInListener mAuthenticationListener
            = new AuthorizationHelper.OnSignInListener() {

        @Override
        public void on2faEnabled(String token) {
            // Kept both here, for check2faVerification, and in the view model, which the 2FA
            // screen's result path reads.
            mUserToken = token;
            getViewModel().setUserToken(token);
            new LoginEventHandler(LoginActivity.this, 2).invoke(token);
        }

        @Override
        public void onSuccess() {
            onSignInSuccessResponse();
        }

        @Override
        public void onError(String message) {
            // Hiding the dialog also clears mIsScreenDisabled, so the buttons respond again after
            // a failed sign-in.
            hideProgressDialog();
            Utils.showServerError(LoginActivity.this, message);
        }
    };

    /**
     * The 2FA input screen (LoginEventHandler kind 2); LoginResultCallback checks its code against the view model's
     * sign-in token and completes the session (CallbackAdapter kind 1, LoginCoroutine).
     */
    @SuppressWarnings("unchecked")
    public final ActivityResultLauncher<Intent> twoFactorLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), (ActivityResultCallback) new LoginResultCallback(this));

    /**
     * Success runs the same onSignInSuccessResponse as a sign-in without 2FA; each outcome is also
     * tracked in analytics.
     */
    private void check2faVerification(String code) {
        AuthorizationHelper.check2faVerification(mUserToken, code,
                new AuthorizationHelper.OnAuthorizationListener() {

                    @Override
                    public void onSuccess() {
                        AnalyticsUtil.track2faLoginSubmitted();
                        onSignInSuccessResponse();
                    }

                    @Override
                    public void onError(String errorString) {
                        AnalyticsUtil.track2faLoginError();
                        hideProgressDialog();
                        Utils.showServerError(LoginActivity.this, errorString);
                    }
                });
    }

    /**
     * Runs from onCreate: when AccountHelper reports an existing account, stored authorization
     * data is cleared and the screen closes with RESULT_OK without any user input; an error leaves
     * the screen open and silent.
     */
    private void checkForExistAccount() {
        AccountHelper.createUserIfAccountExist(this,
                new AuthorizationHelper.OnAuthorizationListener() {
                    @Override
                    public void onSuccess() {
                        AuthorizationHelper.clearData();
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(String errorString) {

                    }
                });
    }

    private ConnectWalletViewModel mViewModel;

    /** The sign-in / sign-up pages' view model (SignInFragment, SignUpFragment). */
    public ConnectWalletViewModel getViewModel() {
        // ViewModelProvider scoped to this activity returns the same instance for the activity's
        // whole lifetime, including across recreation; the field only saves repeating the lookup.
        if (mViewModel == null) {
            mViewModel = new ViewModelProvider(this).get(ConnectWalletViewModel.class);
        }
        return mViewModel;
    }

    /**
     * Replacing android.R.id.content covers the activity's own layout; with addToBackStack, Back
     * pops the page and shows the login buttons again.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment);
        if (addToBackStack) transaction.addToBackStack(null);
        transaction.commit();
    }

    /** Opens the sign-in page (true) or the sign-up page. */
    public void onLoginResult(boolean isLogin) {
        // Both pages go on the back stack, so Back returns to the buttons instead of closing the
        // screen.
        showFragment(isLogin ? new SignInFragment() : new SignUpFragment(), true);
    }

    /** The pages' requests end here as the screen's own do: progress, 2FA, errors, success. */
    private void observeViewModel() {
        ConnectWalletViewModel viewModel = getViewModel();
        viewModel.getLoadingLiveData().observe(this, loading -> {
            // A null or false value hides the dialog, which also unlocks the buttons.
            if (Boolean.TRUE.equals(loading)) showProgressDialog(); else hideProgressDialog();
        });
        viewModel.getSuccessLiveData().observe(this, event -> {
            // compareAndSet on each event's consumed flag lets only its first delivery act, so a
            // LiveData re-delivery to a new observer does not repeat the step; this stream carries
            // a 2FA token, not a finished sign-in.
            if (event.getConsumed().compareAndSet(false, true)) mAuthenticationListener.on2faEnabled(event.getContent());
        });
        viewModel.getSignedInLiveData().observe(this, event -> {
            if (event.getConsumed().compareAndSet(false, true)) onSignInSuccessResponse();
        });
        viewModel.getMessageLiveData().observe(this, event -> {
            if (event.getConsumed().compareAndSet(false, true)) mAuthenticationListener.onError(event.getContent());
        });
        // A sign-in the backend answers with "captcha first": the check, then the retry with its answer.
        viewModel.getCaptchaLiveData().observe(this, event -> {
            // The event's content goes back with the captcha answer so the view model can retry
            // that request; Unit.INSTANCE is returned because the callback is a Kotlin function.
            if (event.getConsumed().compareAndSet(false, true)) stubs.captcha.CaptchaCheck.show(this, answer -> {
                viewModel.onCaptchaResult(new app.captcha.CaptchaResult(true, answer), event.getContent());
                return Unit.INSTANCE;
            });
        });
        // LoginCoroutine's end of a two-factor sign-in (LoginResultCallback): a session now open is a sign-in.
        viewModel.getErrorLiveData().observe(this, event -> {
            // Unlike the other streams, this event is not consumed, and it only acts while
            // UserSession holds a session token; an error with no session does nothing here.
            if (UserSession.getSessionToken() != null) onSignInSuccessResponse();
        });
        // Twitter's sign-in: its authorization page opens in the browser, whose return link comes to onNewIntent.
        viewModel.getAuthLiveData().observe(this, url -> {
            if (url == null) return;
            // Resetting to null after reading keeps a re-delivered value from opening the browser
            // again; the null check above skips that reset value.
            viewModel.getAuthLiveData().setValue(null);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        });
        viewModel.getAuthFailedLiveData().observe(this, event -> {
            hideProgressDialog();
            Utils.showShortMessage(this, R.string.something_went_wrong);
        });
        viewModel.getOpenLoginEvent().observe(this, open -> {
            if (Boolean.TRUE.equals(open)) {
                // The same one-shot reset as the browser link, with false as the spent value,
                // before LoginEventHandler kind 0 runs with true.
                viewModel.getOpenLoginEvent().setValue(false);
                new LoginEventHandler(this, 0).invoke(true);
            }
        });
    }

    /** Twitter's return link (TwitterOAuth.CALLBACK) with the verifier: the sign-in ends here. */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleTwitterCallback(intent);
    }

    private void handleTwitterCallback(Intent intent) {
        Uri uri = intent.getData();
        // The prefix check passes over any Intent that is not Twitter's return link, including a
        // plain launch Intent from createIntent, whose data is null.
        if (uri != null && uri.toString().startsWith(TwitterOAuth.CALLBACK)) getViewModel().onTwitterCallback(uri);
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        return intent;
    }

    /**
     * Builds the Facebook fields signIn expects: access_token, plus expiration_date formatted with
     * milliseconds and a numeric zone offset such as +0100, using the device's default locale.
     */
    private Map<String, String> getFbAuthData(AccessToken token) {
        Map<String, String> authData = new HashMap<>();
        authData.put("access_token", token.getToken());
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                Locale.getDefault());
        String format = s.format(token.getExpires());
        authData.put("expiration_date", format);
        return authData;
    }

    /**
     * Twitter sends an OAuth token and its secret under auth_token and auth_token_secret, with no
     * expiry.
     */
    private Map<String, String> getTwitterAuthData(TwitterSession twitterSession) {
        Map<String, String> twitterData = new HashMap<>();
        twitterData.put("auth_token", twitterSession.getAuthToken().token);
        twitterData.put("auth_token_secret", twitterSession.getAuthToken().secret);
        return twitterData;
    }

    private void initListeners() {
        findViewById(R.id.action_sign_up).setOnClickListener(this);
        findViewById(R.id.action_login).setOnClickListener(this);
        findViewById(R.id.action_facebook_login).setOnClickListener(this);
        findViewById(R.id.action_twitter_login).setOnClickListener(this);

        // On success the progress dialog shown by onClick stays up through the backend sign-in; on
        // failure it is hidden and a short message is shown.
        mLoginButtonTwitter.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                mIsScreenDisabled = true;
                AuthorizationHelper.signIn(getTwitterAuthData(result.data), mAuthenticationListener);
            }

            @Override
            public void failure(TwitterException exception) {
                hideProgressDialog();
                Utils.showShortMessage(LoginActivity.this, R.string.something_went_wrong);
            }
        });

        findViewById(R.id.action_close_activity_login).setOnClickListener(this);
    }

    /**
     * The terms line carries two link spans; LinkMovementMethod makes them tappable and the
     * transparent highlight hides the tap colour.
     */
    private void initTerms() {
        TextView labelTerms = findViewById(R.id.label_activity_login_terms_policy);
        CharSequence spannableStringBuilder =
                Utils.createTermsAndPrivacySpannable(this,
                        R.string.label_by_using_this_service_you_agree_to_our,
                        R.string.label_TOU,
                        "https://service.example/terms.html",
                        R.string.label_pp,
                        "https://service.example/privacy.html");

        labelTerms.setText(spannableStringBuilder);
        labelTerms.setMovementMethod(LinkMovementMethod.getInstance());
        labelTerms.setHighlightColor(Color.TRANSPARENT);
    }

    private void initView() {
        mLoginButtonTwitter = new TwitterLoginButton(this);

        // Must exist before facebookLogin registers its callback and before any result reaches
        // onActivityResult.
        mCallbackManager = CallbackManager.Factory.create();

        initListeners();
        initTerms();
    }

    /**
     * The common end of every sign-in: direct, after 2FA, or reported by the view model. It
     * records the user in analytics, creates the local account, and starts portfolio and
     * favourites refreshes without waiting for them. The dialog is hidden, unlocking the screen,
     * before LoginEventHandler kind 6 runs.
     */
    private void onSignInSuccessResponse() {
        AnalyticsUtil.setUserId(UserHelper.INSTANCE.getUsername());
        AnalyticsUtil.trackLogin(UserHelper.INSTANCE.getUsername());

        AccountHelper.createAccount(this);
        PortfoliosManager.INSTANCE.updatePortfolios(it -> null);
        FavoritesManager.INSTANCE.updateFavorites(null);
        hideProgressDialog();
        new LoginEventHandler(this, 6).invoke(Unit.INSTANCE);
    }

    /**
     * Registered once from onCreate; the sign-in itself starts in onClick, and its answer arrives
     * through onActivityResult and mCallbackManager.
     */
    public void facebookLogin() {
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        mIsScreenDisabled = true;

                        AuthorizationHelper.signIn(getFbAuthData(loginResult.getAccessToken()),
                                mAuthenticationListener);
                    }

                    @Override
                    public void onCancel() {
                        // Cancel and error only hide the dialog; the user sees no message.
                        hideProgressDialog();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        exception.printStackTrace();
                        hideProgressDialog();
                    }
                });
    }

    @Override
    public void hideProgressDialog() {
        // Every path that ends a sign-in attempt calls this, so the click lock is released here.
        mIsScreenDisabled = false;
        super.hideProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both SDKs receive every result, whatever its request code, so each can pick out its own.
        mLoginButtonTwitter.onActivityResult(requestCode, resultCode, data);

        mCallbackManager.onActivityResult(requestCode, resultCode, data);

        // Only OK results with this screen's own codes act here; a cancelled 2FA entry or sign-up
        // leaves the screen as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case REQUEST_CODE_INPUT_2FA:
                    check2faVerification(Input2faActivity.Companion.get2faFromData(data));
                    break;

                case REQUEST_CODE_LOGIN_OR_SIGN_UP:
                    setResult(RESULT_OK);
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Drops taps while a backend sign-in started by a social SDK is still running.
        if (mIsScreenDisabled) {
            return;
        }

        switch (v.getId()) {

            case R.id.action_facebook_login:
                showProgressDialog();

                // Asks for the public_profile and email read permissions; the answer comes back
                // through mCallbackManager.
                LoginManager.getInstance().logInWithReadPermissions(this,
                        Arrays.asList("public_profile", "email"));
                break;
            case R.id.action_twitter_login:
                showProgressDialog();

                // Clicks the hidden SDK button, which starts Twitter's own authorization flow.
                mLoginButtonTwitter.performClick();
                break;

            case R.id.action_login:
                // Sign-in opens as a fragment on this screen, while sign-up launches a separate
                // activity for a result.
                onLoginResult(true);
                break;

            case R.id.action_sign_up:
                startActivityForResult(EmailLoginActivity.createIntent(this),
                        REQUEST_CODE_LOGIN_OR_SIGN_UP);
                break;

            case R.id.action_close_activity_login:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // initView comes before observeViewModel so the views and SDK objects exist before any
        // LiveData value is delivered.
        initView();
        observeViewModel();
        // A wallet sign screen's sign-in answer, handed on by the wallet chooser.
        getSupportFragmentManager().setFragmentResultListener(
                com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.ElriBexChooserFragment.WALLET_SIGN_RESULT,
                this, new LoginResultCallback(this));
        facebookLogin();
        checkForExistAccount();
        // Opened by Twitter's return link (the screen was gone).
        handleTwitterCallback(getIntent());
    }
}
