package onboarding;

/**
 * Missing from the first commit (Hilt's generated entry point); written from its caller
 * Hilt_LoyaltyOnboardingDialogFragment, which casts the fragment component to it on attach. The
 * dialog has no injected members.
 */
public interface LoyaltyOnboardingDialogFragmentInjector {
}
