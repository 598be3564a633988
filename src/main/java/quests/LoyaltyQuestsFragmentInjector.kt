package quests

/**
 * The LoyaltyQuestsFragment injector (Hilt's generated entry point, written from Hilt_LoyaltyQuestsFragment, its only caller):
 * nothing is injected, the fragment component is only cast to it (di.activity.FragmentComponent).
 */
interface LoyaltyQuestsFragmentInjector
