package oauthedit;

/**
 * Injection entry point of EditOauthPortfolioFragment; the hand-written component (di.activity.FragmentComponent)
 * implements it. The fragment has no injected members.
 */
public interface OauthFragmentInjector {
}
