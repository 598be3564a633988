package signup

/**
 * The SignUpFragment injector (Hilt's generated entry point; Hilt_SignUpFragment is its only caller): nothing is
 * injected, the fragment component is only cast to it (di.activity.FragmentComponent).
 */
interface SignUpFragmentInjector
