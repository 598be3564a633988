/*
 * Several unrelated callbacks share one holder: each constructor leaves a single object (or null)
 * in `delegate`, and most members cast `delegate` to the type they need. A given instance
 * therefore only works for the members that match how it was built, and any other member throws
 * ClassCastException. The shortcut constructor copies a ShortcutInfo into a ShortcutData that
 * buildShortcutInfo later validates and returns. The spring constructor wraps float animations in
 * a VectorSpecAdapter that the four animation methods forward to. The swipe members slide a
 * recycler view sideways, damp moves toward the limit side, pin the view at the limit and switch
 * the gesture state.
 */
package app.fenmetix.util

// The rest of MultiCallbackAdapter: its interfaces, the constructors other than the primary and the no-argument
// one, and their members (recaptcha client, shortcut info, swipe gestures, stories progress and background, the
// coin calculator's date pick, springs, CameraX stream sharing, appcompat menu callbacks, crypto providers,
// proxies, class lookup). The primary constructor and the no-argument one stand in MultiCallbackAdapter.kt.
// Their classes (actions.ActionRunner, datepick.DatePickListener, storyevents.StoryEventListener,
// storyprogress.ProgressAnimationListener, swipe.SwipeListener, shortcuts.ShortcutData, ProviderEngineFactory,
// animation.VectorizedAnimation, ...) are not in the build; move each back once they compile.
// The swipe members (onSwipeTouch, onTouchReleased, onStateChanged) are the drag state of
// peltedor/ui/SwipeGestureState (pending; stateHolder = MultiCallbackAdapter().also { it.owner = this }), the
// story list's sideways drag (translationX, damped, held at a limit). The built feed (VerticalFeedRecyclerView) uses
// gesture.SwipeGestureState, which has no states; they come in with that file, with its SwipeListener
// (not the built swipe.SwipeListener of the portfolio switcher), SwipeBounds and SwipeTracker (in no file).
// No file calls onDatePicked, animateProgressBar, setStoryBackground, setCheckedState, verifyRecaptcha or buildShortcutInfo.

import actions.ActionRunner
import android.animation.ValueAnimator
import android.app.Application
import android.content.Context
import android.content.pm.ShortcutInfo
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatDelegateImpl
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.widget.AppCompatEditText
import androidx.camera.core.impl.D0_2
import androidx.camera.core.impl.E0_2
import androidx.camera.core.impl.G0_2
import androidx.camera.core.impl.Z_2
import androidx.camera.core.impl.a0_2
import androidx.camera.core.impl.d0_2
import androidx.camera.core.impl.f0_2
import androidx.camera.core.impl.l0_2
import androidx.core.view.children
import animation.AnimVector
import animation.FloatAnimations
import animation.FloatSpring
import animation.VectorizedAnimation
import app.captcha.CaptchaResult
import classes.ClassInfo
import com.fenmetix.crypto.home.more.converter.CoinCalcFragment
import com.fenmetix.crypto.stories.StoriesProgressView
import com.fenmetix.crypto.stories.StoryView
import com.fenmetix.crypto.util.UnderlinedTextView
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.recaptcha.RecaptchaClient
import compat.Api28ShortcutCalls
import compat.Api30ShortcutCalls
import datepick.DatePickListener
import factories.DefaultFactory
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Security
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.UUID
import java.util.concurrent.CountDownLatch
import javaclasses.JavaClassWrapper
import javapackages.PackagePart
import javax.crypto.NoSuchPaddingException
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listutils.CollectionHelpers
import locus.LocusIdData
import locusapi.LocusIdReader
import logging.AppLog
import lookup.LookupSource
import motion.VectorSpecAdapter
import names.Identifier
import origins.ClassOrigin
import people.PersonBundles
import people.PersonData
import providers.PackageProvider
import proxy.ProxyConfig
import proxy.ProxyScheme
import security.recaptcha.RecaptchaClientInitializer
import security.recaptcha.RecaptchaExecuteAction
import sharing.StreamSharingUseCase
import sharing.StreamSharingUseCaseConfig
import shortcuts.ShortcutData
import shortcuts.ShortcutFlagReader
import shortcuts.ShortcutInfoReader
import springs.SpringFloatAnimations
import storyevents.StoryEventListener
import storyprogress.ProgressAnimationListener
import swipe.SwipeGestureState
import swipe.SwipeListener
import swipeconfig.SwipeBounds
import swipetracking.SwipeTracker
import targetconfig.TargetOptions
import util.Checks
import util.ValueConsumer

class MultiCallbackAdapter(
  @JvmField var delegate: Any?,
) :
  ProviderEngineFactory,
  D0_2,
  DatePickListener,
  StoryEventListener,
  ProgressAnimationListener,
  SwipeListener,
  OnSuccessListener<Any?>,
  OnFailureListener,
  OnCanceledListener,
  MenuPresenter.Callback,
  d0_2,
  com.google.android.material.button.a_2,
  VectorizedAnimation {

  /**
   * `delegate` stays null here, because the initializer's result is not stored. The initializer
   * runs on an IO coroutine that nothing keeps a handle to, so verifyRecaptcha on such an instance
   * answers with a false result.
   */
  constructor(application: Application) : this(null as Any?) {
    CoroutineScope(Dispatchers.IO).launch { RecaptchaClientInitializer(application) }
  }

  /**
   * With 14, `delegate` is an ActionRunner for setCheckedState. With 15, it is a latch of count
   * one, and whichever of onSuccess, onFailure or onCanceled fires first drops it to zero. Any
   * other value passes the result of the glide call on.
   */
  constructor(kind: Int) : this(
    when (kind) {
      14 -> ActionRunner(0)
      15 -> CountDownLatch(1)
      else -> com.bumptech.glide.d_2.K(DefaultFactory.INSTANCE)
    }
  )

  /**
   * Each field is read from `info` and written into the ShortcutData held in `delegate`, so that
   * buildShortcutInfo can later check and return that same object.
   */
  constructor(context: Context, info: ShortcutInfo) : this(ShortcutData()) {
    val data = delegate as ShortcutData
    data.context = context
    data.id = info.id
    ShortcutInfoReader.readPackage(info)
    val intents = info.intents
    // The copy gives `data` its own array, separate from the one that `info.intents` returned.
    data.intents = Arrays.copyOf(intents, intents.size)
    data.activity = info.activity
    data.label = info.shortLabel
    data.longLabel = info.longLabel
    data.disabledMessage = info.disabledMessage
    // Which reader runs depends on the API level: API 28 and up reads the disabled reason, and
    // lower levels read the enabled flag instead.
    if (Build.VERSION.SDK_INT >= 28) {
      Api28ShortcutCalls.readDisabledReason(info)
    } else {
      ShortcutInfoReader.readEnabled(info)
    }
    data.categories = info.categories
    val extras = info.extras
    val persons: Array<PersonData?>?
    if (extras != null && extras.containsKey("extraPersonCount")) {
      // For example, a count of 2 reads "extraPerson_1" into slot 0 and "extraPerson_2" into slot
      // 1. When the count key is absent, `persons` is null, not an empty array.
      val count = extras.getInt("extraPersonCount")
      persons = arrayOfNulls(count)
      // Person bundles are stored with 1-based keys.
      for (i in 0 until count) {
        persons[i] = PersonBundles.fromBundle(extras.getPersistableBundle("extraPerson_" + (i + 1)))
      }
    } else {
      persons = null
    }
    data.persons = persons
    ShortcutInfoReader.readUserHandle(info)
    ShortcutInfoReader.readLastChangedTimestamp(info)
    // The API level is read once here and reused by the checks for level 30 and level 29 below.
    val sdkInt = Build.VERSION.SDK_INT
    if (sdkInt >= 30) {
      Api30ShortcutCalls.readCached(info)
    }
    ShortcutInfoReader.readDynamic(info)
    ShortcutInfoReader.readPinned(info)
    ShortcutInfoReader.readDeclaredInManifest(info)
    ShortcutInfoReader.readImmutable(info)
    ShortcutInfoReader.readEnabled(info)
    ShortcutFlagReader.readKeyFieldsOnly(info)
    var locusId: LocusIdData? = null
    // On API 29 and up the locus id comes from the ShortcutInfo itself, and an empty id makes the
    // whole constructor throw. Below 29 it is read from the "extraLocusId" extra, and a missing
    // extra leaves it null.
    if (sdkInt >= 29) {
      if (info.locusId != null) {
        val infoLocusId = info.locusId
        Checks.checkNotNull(infoLocusId, "locusId cannot be null")
        val id = LocusIdReader.readId(infoLocusId)
        if (TextUtils.isEmpty(id)) {
          throw IllegalArgumentException("id cannot be empty")
        }
        locusId = LocusIdData(id)
      }
    } else {
      val legacyExtras = info.extras
      if (legacyExtras != null) {
        val string = legacyExtras.getString("extraLocusId")
        if (string != null) {
          locusId = LocusIdData(string)
        }
      }
    }
    data.locusId = locusId
    data.rank = info.rank
    data.extras = info.extras
  }

  /**
   * Both branches end in a VectorSpecAdapter. With a threshold, l0_2 is built from all three
   * arguments. Without one, a SpringFloatAnimations gets a FloatSpring with a fixed 0.01f as its
   * third argument.
   */
  constructor(dampingRatio: Float, stiffness: Float, visibilityThreshold: AnimVector?) : this(null as Any?) {
    val animations: FloatAnimations
    if (visibilityThreshold != null) {
      animations = l0_2(dampingRatio, stiffness, visibilityThreshold)
    } else {
      val springAnimations = SpringFloatAnimations()
      animations = springAnimations
      springAnimations.spring = FloatSpring(dampingRatio, stiffness, 0.01f)
    }
    delegate = VectorSpecAdapter(animations)
  }


  /**
   * Only a move by the pointer whose id equals SwipeBounds.pointerId drags the view, and any other
   * pointer returns the state to idle. Every path returns true, so the event counts as handled.
   */
  override fun onSwipeTouch(event: MotionEvent): Boolean {
    val activePointerId = SwipeBounds.pointerId
    val pointerId = event.getPointerId(0)
    val state = delegate as SwipeGestureState
    if (activePointerId == pointerId) {
      val recyclerView: View = state.recyclerView
      // With no historical sample there is no previous position to measure a delta from.
      if (event.historySize == 0) return true

      val deltaY = event.getY(0) - event.getHistoricalY(0, 0)
      val deltaX = event.getX(0) - event.getHistoricalX(0, 0)

      // A move that is more vertical than horizontal leaves translationX alone. For example,
      // deltaX 4 and deltaY 10 returns before anything changes.
      if (abs(deltaX) < abs(deltaY)) return true

      val startX = recyclerView.translationX
      SwipeTracker.lastTranslationX = startX

      val movingRight = deltaX > 0f
      SwipeTracker.movingRight = movingRight
      // Movement toward the limit side is damped.
      val velocity = deltaX / (if (movingRight != SwipeBounds.limitOnLeft) 3f else 1f)

      // Take limitOnLeft false, startX 20 and deltaX +9. The move is to the right, and movingRight
      // differs from limitOnLeft, so the delta is divided by 3: velocity is 3 and toX is 23. A
      // leftward deltaX of -9 stays -9.
      val toX = startX + velocity
      // The x of the first move is kept until onTouchReleased clears it, so onRelease gets the
      // drag's starting point.
      if (state.initialX == null) state.initialX = event.rawX

      val direction = SwipeBounds.limitOnLeft
      val rv = state.recyclerView
      // Take limitOnLeft true, limit -100, startX -98 and deltaX -9. The velocity is damped to -3,
      // toX is -101, and -101 is at or below the limit, so the view is pinned at -100 instead.
      if ((direction && !SwipeTracker.movingRight && toX <= SwipeBounds.limit) ||
        (!direction && SwipeTracker.movingRight && toX >= SwipeBounds.limit)
      ) {
        val limit = SwipeBounds.limit
        recyclerView.translationX = limit

        // Each child's value is its left edge shifted by the translation, divided by the content
        // width without padding. For example, left 300, limit -100 and width 800 give 0.25.
        val width = rv.measuredWidth - rv.paddingLeft - rv.paddingRight
        for (child in rv.children) {
          io.sentry.config.a_2.c(child, (child.left + limit) / (width * 1f))
        }
        // Adding limit minus x moves the event's x to exactly the limit before the state changes
        // to edgeState.
        val dx = limit - event.getX(0)
        event.offsetLocation(dx, 0f)

        state.changeState(state.edgeState)

        return true
      }

      // After a horizontal move is accepted, the parent and its ancestors stop intercepting the
      // rest of this gesture.
      recyclerView.parent?.requestDisallowInterceptTouchEvent(true)

      // Speed is measured in pixels per millisecond against the oldest historical sample. For
      // example, velocity 3 over 6 ms gives 0.5. A zero gap keeps the previous speed rather than
      // dividing by zero.
      val timeGap = event.eventTime - event.getHistoricalEventTime(0)
      if (timeGap > 0) {
        state.speed = velocity / timeGap
      }

      recyclerView.translationX = toX

      val width = rv.measuredWidth - rv.paddingLeft - rv.paddingRight

      for (child in rv.children) {
        io.sentry.config.a_2.c(child, (child.left + toX) / (width * 1f))
      }
    } else {
      state.changeState(state.idleState)
    }
    return true
  }

  /**
   * The start x recorded on the first move goes to the listener's onRelease, and then the state
   * goes to idle. Clearing initialX makes the next drag record a fresh start. Returning false
   * leaves the event unconsumed.
   */
  override fun onTouchReleased(event: MotionEvent): Boolean {
    val state = delegate as SwipeGestureState
    val initialX = state.initialX
    if (initialX != null) {
      val tX = initialX.toFloat()
      state.swipeListener?.onRelease(tX, event)
    }
    state.changeState(state.idleState)
    state.initialX = null
    return false
  }

  override fun onStateChanged(fromState: SwipeListener) {}

  /**
   * This works only on an instance built from an a0_2 config; otherwise the cast throws.
   */
  override fun a(): Z_2 {
    return delegate as a0_2
  }

  /**
   * The config becomes `delegate`. A read that throws IllegalArgumentException counts as unset. A
   * target class that is set to anything other than StreamSharingUseCase is rejected before the
   * config is written to.
   */
  constructor(config: a0_2) : this(config as Any?) {
    var targetClass: Class<*>? = null
    try {
      targetClass = config.x(TargetOptions.TARGET_CLASS) as Class<*>?
    } catch (e: IllegalArgumentException) {
    }
    if (targetClass != null && targetClass != StreamSharingUseCase::class.java) {
      throw IllegalArgumentException("Invalid target class configuration for $this: $targetClass")
    }
    // These writes happen only after the check above passes, so a rejected config is never
    // changed.
    config.f(E0_2.I1, G0_2.STREAM_SHARING)
    config.f(TargetOptions.TARGET_CLASS, StreamSharingUseCase::class.java)
    var currentSessionId: Any? = null
    try {
      currentSessionId = config.x(TargetOptions.TARGET_NAME)
    } catch (e: IllegalArgumentException) {
    }
    // An existing target name is kept. Otherwise the name is the canonical class name plus "-" and
    // a random UUID, which differs for each instance.
    if (currentSessionId == null) {
      val generatedSessionId = "${StreamSharingUseCase::class.java.canonicalName}-${UUID.randomUUID()}"
      config.f(TargetOptions.TARGET_NAME, generatedSessionId)
    }
  }

  /**
   * This wraps the result of f0_2.a applied to the stored config, so it needs the config
   * constructor.
   */
  override fun h(): E0_2 {
    return StreamSharingUseCaseConfig(f0_2.a(delegate as a0_2))
  }

  /**
   * With the count-one latch from kind 15, any of these three callbacks releases the waiters.
   * Later calls change nothing, because a latch at zero stays at zero.
   */
  override fun onSuccess(result: Any?) {
    (delegate as CountDownLatch).countDown()
  }

  override fun onFailure(e: Exception) {
    (delegate as CountDownLatch).countDown()
  }

  override fun onCanceled() {
    (delegate as CountDownLatch).countDown()
  }

  /**
   * The error is only logged; `delegate` is not touched.
   */
  override fun onError(e: Throwable) {
    AppLog.error("ObserverToConsumerAdapter", "Unexpected error in Observable", e)
  }

  override fun i(value: Any?) {
    (delegate as ValueConsumer<Any?>).accept(value)
  }

  /**
   * The cast throws unless `delegate` is a VectorSpecAdapter, and when it passes the result is
   * false.
   */
  override fun isEnabled(): Boolean {
    (delegate as VectorSpecAdapter).javaClass
    return false
  }

  /**
   * With a client, the callback is handed to a RecaptchaExecuteAction on an IO coroutine. With a
   * null `delegate`, the callback runs at once on the caller's thread with a false result.
   */
  fun verifyRecaptcha(callback: (CaptchaResult) -> Unit) {
    val client = delegate as RecaptchaClient?
    if (client != null) {
      CoroutineScope(Dispatchers.IO).launch {
        apply {
          RecaptchaExecuteAction(callback)
        }
      }
    } else {
      callback(CaptchaResult(false, ""))
    }
  }

  override fun onDateNoop(date: Date) {}

  /**
   * The date is stored as epoch milliseconds. If a coin is already chosen, the amount is
   * recomputed from the current text of the amount field. The field then shows the stored date as
   * zero-padded day/month/four-digit year in the default locale.
   */
  override fun onDatePicked(date: Date) {
    val fragment = delegate as CoinCalcFragment
    fragment.viewModel.selectedDate = date.time

    if (fragment.viewModel.selectedCoin != null) {
      val viewModel = fragment.viewModel
      val binding = fragment.binding
      viewModel.onAmountChanged((binding.amountField as AppCompatEditText).text.toString())
    }
    val dateBinding = fragment.binding
    val selectedDate = Date(fragment.viewModel.selectedDate)
    val format = SimpleDateFormat("dd/MM/yyyy").format(selectedDate)
    (dateBinding.dateField as UnderlinedTextView).text = format
  }

  /**
   * This method and the three after it forward unchanged to the VectorSpecAdapter that the spring
   * constructor built.
   */
  override fun computeTimeRange(time: Long, start: AnimVector, end: AnimVector, velocity: AnimVector): AnimVector {
    return (delegate as VectorSpecAdapter).computeTimeRange(time, start, end, velocity)
  }

  override fun measureDuration(start: AnimVector, end: AnimVector, velocity: AnimVector): Long {
    return (delegate as VectorSpecAdapter).measureDuration(start, end, velocity)
  }

  override fun computeOffset(time: Long, start: AnimVector, end: AnimVector, velocity: AnimVector): AnimVector {
    return (delegate as VectorSpecAdapter).computeOffset(time, start, end, velocity)
  }

  override fun resolveRange(start: AnimVector, end: AnimVector, velocity: AnimVector): AnimVector {
    return (delegate as VectorSpecAdapter).resolveRange(start, end, velocity)
  }

  /**
   * Closing a submenu is treated as closing its root menu, so the search looks for the panel that
   * holds the root. If no panel matches, or mPanels is null, nothing happens.
   */
  override fun onCloseMenu(
    menu: MenuBuilder,
    newTimes: Boolean,
  ) {
    var closedMenu = menu
    val rootMenu = menu.rootMenu
    val subMenuClosed = rootMenu !== menu
    if (subMenuClosed) {
      closedMenu = rootMenu
    }
    val delegateImpl = delegate as AppCompatDelegateImpl
    var panel: AppCompatDelegateImpl.PanelFeatureState? = null
    val panels = delegateImpl.mPanels
    val length = panels?.size ?: 0
    for (i in 0 until length) {
      val item = panels!![i]
      if (item != null && item.menu === closedMenu) {
        panel = item
        break
      }
    }
    if (panel != null) {
      // For a submenu, onPanelClosed is reported with the root menu and the panel is closed with
      // true. A root menu instead closes with the flag that was passed in.
      if (subMenuClosed) {
        delegateImpl.callOnPanelClosed(
          panel.featureId,
          panel,
          rootMenu,
        )
        delegateImpl.closePanel(panel, true)
      } else {
        delegateImpl.closePanel(panel, newTimes)
      }
    }
  }

  /**
   * Only a root menu in an activity with an action bar is reported to the window callback, and
   * only when Q is false. Every path returns true.
   */
  override fun onOpenSubMenu(subMenu: MenuBuilder): Boolean {
    if (subMenu === subMenu.rootMenu) {
      val delegateImpl = delegate as AppCompatDelegateImpl
      if (delegateImpl.mHasActionBar) {
        val callback = delegateImpl.mWindow.callback
        if (callback != null && !delegateImpl.Q) {
          callback.onMenuOpened(108, subMenu)
        }
      }
    }
    return true
  }

  /**
   * A child that is not a ProgressBar is skipped. The first call changes the default max of 100 to
   * the duration, so progress shares its units. For example, duration 5000 and i 2500 animate the
   * bar to half within 150 ms.
   */
  override fun animateProgressBar(i: Long, index: Int, progressAnimationDuration: Long) {
    val child = (delegate as StoriesProgressView).getChildAt(index)

    (child as? ProgressBar)?.apply {
      if (max == 100) max = progressAnimationDuration.toInt()
      val animation = ValueAnimator.ofInt(progress, i.toInt())
      animation.addUpdateListener {
        progress = it.animatedValue as Int
      }
      animation.setDuration(150)
      animation.start()
    }
  }

  /**
   * Every argument is ignored.
   */
  override fun onStoryEvent(
    a: Boolean,
    url: String,
    c: String?,
    d: List<*>?,
    e: Long?,
    f: Long,
    id: String,
  ) {
  }

  /**
   * Only a checked state runs the action; unchecking does nothing.
   */
  fun setCheckedState(controlPosition: Int, isChecked: Boolean) {
    val runner = delegate as ActionRunner
    if (isChecked) {
      runner.run(controlPosition)
    }
  }

  /**
   * The same ShortcutData is returned, not a copy. A missing or empty label, or a null or empty
   * intents array, throws IllegalArgumentException.
   */
  fun buildShortcutInfo(): ShortcutData {
    (delegate as ShortcutData).apply {
      if (TextUtils.isEmpty(label))
        throw IllegalArgumentException("Shortcut must have a non-empty label")
      val shortcutIntents = intents
      if (shortcutIntents == null || shortcutIntents.isEmpty())
        throw IllegalArgumentException("Shortcut must have an intent")
      return this
    }
  }

  // Tries each available preferred provider in order, then falls back to the default provider.
  @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
  override fun signWithFirstProvider(s: String): Any? {
    // Providers are looked up by name in this order, and names with no installed provider are
    // skipped.
    val preferredProviders = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL")
    val resolvedProviders =
      ArrayList<Provider>().apply {
        for (providerName in preferredProviders) {
          val provider = Security.getProvider(providerName)
          if (provider != null) add(provider)
        }
      }
    // A failing provider does not stop the loop. If every provider fails, or none is installed,
    // create is called with a null provider; for example, this happens when only AndroidOpenSSL is
    // present and it throws.
    var firstException: Exception? = null
    for (provider in resolvedProviders) {
      try {
        return (delegate as ProviderEngine).create(s, provider)
      } catch (t: Exception) {
        if (firstException == null) firstException = t
      }
    }
    return (delegate as ProviderEngine).create(s, null)
  }

  /**
   * HTTP maps to 80 and HTTPS to 443. Any other scheme throws AssertionError.
   */
  fun getDefaultPort(): Int {
    val scheme = (delegate as ProxyConfig).scheme
    return when (scheme) {
      ProxyScheme.HTTP -> 80
      ProxyScheme.HTTPS -> 443
      else -> throw AssertionError("$scheme not handled")
    }
  }

  /**
   * A color string that cannot be parsed falls back to black. The image resource is set after the
   * color.
   */
  fun setStoryBackground(bgId: Int, backgroundColorString: String) {
    val storyView = delegate as StoryView
    val backgroundImage: View = storyView.backgroundImage
    backgroundImage.setBackgroundColor(
      try {
        Color.parseColor(backgroundColorString)
      } catch (e: Exception) {
        Color.parseColor("#000000")
      }
    )
    storyView.backgroundImage.setImageResource(bgId)
  }

  /**
   * A nested class is found recursively. For Outer.Inner, Outer is resolved first through its
   * package, and then Inner is looked up by simple name in Outer's inner-class scope. A null at
   * any step yields null.
   */
  fun findClassDescriptor(javaClass: JavaClassWrapper): ClassInfo? {
    val fqName = javaClass.qualifiedName()
    val origin = ClassOrigin.SOURCE
    if (origin == null) {
      return null
    }
    val klass = javaClass.klass
    val declaringClass = klass.declaringClass
    val outerClass = if (declaringClass != null) JavaClassWrapper(declaringClass) else null
    if (outerClass != null) {
      // Nested classes are resolved through the scope of their outer class.
      val parentDesc = findClassDescriptor(outerClass)
      val scope = parentDesc?.innerClassesScope()
      val classifier = scope?.findClassifier(
        Identifier.of(klass.simpleName),
        LookupSource.FROM_JAVA_LOADER
      )
      // A classifier that is not a ClassInfo yields null.
      return classifier as? ClassInfo
    }
    // A top-level class is searched in the first package part that is registered for its parent
    // package. If there is none, the result is null.
    val packageFqName = fqName.parent()
    val packagePart =
      CollectionHelpers.firstOrNull((delegate as PackageProvider).packagesFor(packageFqName)) as PackagePart?
    var result: ClassInfo? = null
    if (packagePart != null) {
      val packageScope = packagePart.scope.javaScope
      result = packageScope.findJavaClass(Identifier.of(klass.simpleName), javaClass)
    }
    return result
  }
}
