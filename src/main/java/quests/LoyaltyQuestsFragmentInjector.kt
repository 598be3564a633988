package quests

/**
 * The LoyaltyQuestsFragment injector (Hilt's generated entry point; Hilt_LoyaltyQuestsFragment is its only caller):
 * nothing is injected, the fragment component is only cast to it (di.activity.FragmentComponent).
 */
interface LoyaltyQuestsFragmentInjector
