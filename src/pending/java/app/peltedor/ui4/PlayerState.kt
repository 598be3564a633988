package app.peltedor.ui4

import delegates.ItemPropertyDelegate
import app.peltedor.listeners.ReferenceDispatchLambda
import touch.TouchHandlerConfig

/**
 * Touch state of the player and the callbacks its tap handlers invoke.
 */
internal class PlayerState {
  /**
   * This holds the view size as (width, height). Tap handlers compare the x coordinate against the
   * width, so before a size is set every comparison uses zero.
   */
  var touchPosition: Pair<Int, Int> = 0 to 0

  internal var peltedorItem by ItemPropertyDelegate(this, 19)

  /**
   * Every lateinit member must be assigned before its first use, or reading it throws.
   */
  lateinit var tapHandler: TapHandler
  lateinit var view: TouchHandlerConfig

  /**
   * Of these slots, only onSwipeHorizontal has a plain function type; the others keep the dispatch
   * adapter types.
   */
  lateinit var onSwipeHorizontal: () -> Any
  lateinit var onSwipeDownComplete: ViewActionAdapter
  lateinit var onSwipeDownCancel: ViewActionAdapter
  lateinit var onSwipeDownMove: ReferenceDispatchLambda
  lateinit var onSwipeUp: ReferenceDispatchLambda
  lateinit var onNextClick: ReferenceDispatchLambda
  lateinit var onPreviousClick: ViewActionAdapter
  lateinit var onSeek: ReferenceDispatchLambda
  lateinit var onControlsVisibilityToggle: ViewActionAdapter
  lateinit var onOverlayVisibilityChange: ReferenceDispatchLambda
  lateinit var onPause: ViewActionAdapter
  lateinit var onResume: ViewActionAdapter
  lateinit var onUserTouchEnded: ContentFactory
  lateinit var isLayoutDirectionLtr: ViewActionAdapter
}
