package upgradeplan

/**
 * The UpgradePlanFragment injector (Hilt's generated entry point, written from Hilt_UpgradePlanFragment, its only caller):
 * nothing is injected, the fragment component is only cast to it (di.activity.FragmentComponent).
 */
interface UpgradePlanFragment_GeneratedInjector
