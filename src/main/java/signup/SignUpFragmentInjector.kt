package signup

/**
 * The SignUpFragment injector (Hilt's generated entry point, written from Hilt_SignUpFragment, its only caller):
 * nothing is injected, the fragment component is only cast to it (di.activity.FragmentComponent).
 */
interface SignUpFragmentInjector
