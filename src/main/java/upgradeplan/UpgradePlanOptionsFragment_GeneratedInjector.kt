package upgradeplan

/**
 * The UpgradePlanOptionsFragment injector (Hilt's generated entry point; Hilt_UpgradePlanOptionsFragment is its only
 * caller): nothing is injected, the fragment component is only cast to it (di.activity.FragmentComponent).
 */
interface UpgradePlanOptionsFragment_GeneratedInjector
