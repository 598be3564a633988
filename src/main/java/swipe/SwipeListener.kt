package swipe

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel

/**
 * What a swipeable portfolio switcher (portfolio_v2.dragable_image.SwipeView) answers to: the four swipes and a
 * tap that app.stories.ui.SwipeGestureListener kind 3 reports, and the selection calls its hosts make. A swipe
 * down (onSwipeBottom: the finger moves down) goes back, a swipe up (onSwipeTop) goes on; sideways does nothing.
 */
interface SwipeListener {
    fun onSwipeRight() {}

    fun onSwipeLeft() {}

    fun onSwipeTop() = selectNext()

    fun onSwipeBottom() = selectPrevious()

    fun onSwipeClicked()

    fun setSelection(portfolioSelectionModel: PortfolioSelectionModel, isSwipe: Boolean)

    fun setItems(selectedId: String?, items: List<PortfolioSelectionModel>)

    fun selectNext()

    fun selectPrevious()
}
