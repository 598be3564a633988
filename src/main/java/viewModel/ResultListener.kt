package viewModel

/** Shows or hides a page's title (OnboardingConnectionCallbacks implements it for the portfolio connection page). */
interface ResultListener {
    fun setTitleVisibility(isShown: Boolean)
}
