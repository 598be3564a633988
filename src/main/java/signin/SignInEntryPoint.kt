package signin

/**
 * The SignInFragment injector (Hilt's generated entry point; Hilt_SignInFragment is its only caller): nothing is
 * injected, the fragment component is only cast to it (di.activity.FragmentComponent).
 */
interface SignInEntryPoint
