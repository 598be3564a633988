package app.peltedor.ui4

import app.dispatch2.PeltedorPropertyObserver
import app.peltedor.listeners.ReferenceDispatchLambda
import com.fentavio.peltedor.data.PeltedorItem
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

  internal var peltedorItem: PeltedorItem? by PeltedorPropertyObserver(this, 19)

  /**
   * Every lateinit member must be assigned before its first use, or reading it throws.
   */
  lateinit var tapHandler: TapHandler
  lateinit var view: TouchHandlerConfig

  /**
   * Of these slots, only onSwipeHorizontal has a plain function type; the others keep the dispatch
   * adapter types (ContentFactory kind 3 sets them all). isLayoutDirectionLtr is read as a Boolean.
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
  lateinit var isLayoutDirectionLtr: () -> Boolean
}
