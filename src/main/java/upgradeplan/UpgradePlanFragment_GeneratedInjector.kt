package upgradeplan

/**
 * The UpgradePlanFragment injector (Hilt's generated entry point; Hilt_UpgradePlanFragment is its only caller): nothing
 * is injected, the fragment component is only cast to it (di.activity.FragmentComponent).
 */
interface UpgradePlanFragment_GeneratedInjector
