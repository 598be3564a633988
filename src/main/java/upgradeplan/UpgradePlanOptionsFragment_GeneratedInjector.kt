package upgradeplan

/**
 * The UpgradePlanOptionsFragment injector (Hilt's generated entry point, written from Hilt_UpgradePlanOptionsFragment, its only caller):
 * nothing is injected, the fragment component is only cast to it (di.activity.FragmentComponent).
 */
interface UpgradePlanOptionsFragment_GeneratedInjector
