package app.peltedor.ui4

import app.dispatch2.PeltedorPropertyObserver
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
   * The callbacks its tap handlers invoke. The first commit types these slots as R8's merged
   * dispatch adapters (ViewActionAdapter, ReferenceDispatchLambda, ContentFactory); here they are the
   * function types those adapters implement.
   */
  lateinit var onSwipeHorizontal: () -> Any?
  lateinit var onSwipeDownComplete: () -> Any?
  lateinit var onSwipeDownCancel: () -> Any?
  lateinit var onSwipeDownMove: (Float) -> Unit
  lateinit var onSwipeUp: (Pair<Float, Float>) -> Unit
  lateinit var onNextClick: (Boolean) -> Unit
  lateinit var onPreviousClick: () -> Any?
  lateinit var onSeek: (Long) -> Unit
  lateinit var onControlsVisibilityToggle: () -> Any?
  lateinit var onOverlayVisibilityChange: (Boolean) -> Unit
  lateinit var onPause: () -> Any?
  lateinit var onResume: () -> Any?
  lateinit var onUserTouchEnded: () -> Unit
  lateinit var isLayoutDirectionLtr: () -> Boolean
}
