package onboarding;

/**
 * Hilt's generated entry point, which Hilt_LoyaltyOnboardingDialogFragment casts the fragment
 * component to on attach. The dialog has no injected members.
 */
public interface LoyaltyOnboardingDialogFragmentInjector {
}
