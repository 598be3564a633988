// The rest of MarketReportFragment that waits for the portfolio fingerprint lock
// (managers.BiometricTouchHelper: the locked overlay on the portfolio row and its unlock prompt)
// and the create-portfolio screen (portfolio.add_new.AddPortfolioActivity, the empty portfolio
// row's "set up" button). Goes back into MarketReportFragment once those compile.

import androidx.biometric.BiometricPrompt;
import com.fenmetix.crypto.managers.BiometricTouchHelper;
import com.fenmetix.crypto.portfolio.add_new.AddPortfolioActivity;

// PortfolioHolder(View), before the portfolio container's click:
                fingerprintUnlockLayout.setOnClickListener(v ->
                        BiometricTouchHelper.INSTANCE.showBiometricPrompt(activity,
                                new BiometricPrompt.AuthenticationCallback() {
                                    @Override
                                    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                                        UserPref.setPortfolioFingerprintLocked(false);
                                        activity.sendBroadcast(new Intent("ACTION_UNLOCK_PORTFOLIOS"));
                                    }
                                }));


// PortfolioHolder.bindItemHolder, first:
                boolean displayPlaceholder = BiometricTouchHelper.INSTANCE
                        .isPortfoliosLockedByFingerprint(activity);
                fingerprintUnlockLayout.setVisibility(displayPlaceholder ? View.VISIBLE : View.GONE);

// EmptyPortfolioHolder(View), after super(itemView):
                View setupPortfolioBtn = itemView.findViewById(R.id.action_setup_portfolio);
                setupPortfolioBtn.setOnClickListener(view -> {
                    startActivity(AddPortfolioActivity.Companion.createIntent(activity, "portfolio_list"));
                });

