package signin

/**
 * The SignInFragment injector (Hilt's generated entry point, written from Hilt_SignInFragment, its only caller):
 * nothing is injected, the fragment component is only cast to it (di.activity.FragmentComponent).
 */
interface SignInEntryPoint
