package swipe

/**
 * Told when a SwipeView moves to another portfolio: whether it moved into another portfolio's sub-portfolios,
 * and whether it went forward.
 */
fun interface OnItemSelectedListener {
    fun onItemSelected(isPortfolioChanged: Boolean, isForward: Boolean)
}
