// The rest of app.bridge.WrappedDelegate, an R8 merge: the built WrappedDelegate (src/main) holds the
// app's NFT collections page merge (mergePage, built under the name its callers use, appendResponseItems) and
// ToPortfolioAsset. Waiting:
// library internals (RxJava single/maybe observers lm.k_2/wm.b_2/nm.b_2, Glide's Long key digest f, ML Kit's
// barcode options zza/zzwo, CameraX's DynamicRangeProfiles conversion y.j_2/z.d_2/z.e_2), the stories SDK's
// swipe-to-dismiss c (x7.t_2/x7.J_2/x7.n_2), and app kinds whose types are in no built file:
// onDateSelected/onDateCleared (app.ui.misc.DateTimeSelectionListener, in no file). None has a built caller.
package app.bridge

import android.graphics.Color
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.DynamicRangeProfiles
import android.os.Build
import android.view.MotionEvent
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import app.analytics.DateFormats
import app.ui.misc.DateTimeSelectionListener
import com.fenmetix.crypto.holdings.transactions.AddTransactionActivity
import com.google.android.gms.internal.mlkit_vision_barcode.zzra
import com.google.android.gms.internal.mlkit_vision_barcode.zzrb
import com.google.android.gms.internal.mlkit_vision_barcode.zzrd
import com.google.android.gms.internal.mlkit_vision_barcode.zzrs
import com.google.android.gms.internal.mlkit_vision_barcode.zzwe
import com.google.android.gms.internal.mlkit_vision_barcode.zzwo
import com.google.android.gms.internal.mlkit_vision_barcode.zzws
import java.io.StringReader
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.text.DateFormat
import java.util.Date

/**
 * Every override reads delegate. The one-argument constructor receives either a fresh 8-byte
 * buffer or the value vq.m_2 builds from a reader.
 */
class WrappedDelegate(@JvmField val delegate: Any) :
  l8.i_2, DateTimeSelectionListener, lm.k_2, X7.k_2, zzwo {

  /**
   * Eight bytes hold exactly the one Long that f writes with putLong.
   */
  constructor() : this(ByteBuffer.allocate(8))
  constructor(reader: StringReader) : this(vq.m_2(reader))

  /**
   * onError, onComplete and onSuccess all forward to field b of the wm.b_2 delegate, cast to
   * lm.k_2.
   */
  override fun onError(e: Throwable) {
    ((delegate as wm.b_2).b as lm.k_2).onError(e)
  }

  /**
   * The options type is TYPE_THICK when zk.a_2.c() is true and TYPE_THIN otherwise. The delegate,
   * cast to zzrb, goes into the barcode options, which are built into options before zzws.zzf
   * wraps them.
   */
  override fun zza(): zzwe {
    val options = zzrd()
    options.zze(if (zk.a_2.c()) zzra.TYPE_THICK else zzra.TYPE_THIN)
    val barcodeOptions = zzrs()
    barcodeOptions.zzb(delegate as zzrb)
    options.zzh(barcodeOptions.zzc())
    return zzws.zzf(options)
  }

  override fun onComplete() {
    ((delegate as wm.b_2).b as lm.k_2).onComplete()
  }

  /**
   * The digest takes bs and then the eight bytes of value. The buffer is shared across calls,
   * hence the lock. The position is reset to 0 so putLong writes at index 0; without the reset, a
   * second call would find position 8 and overflow. array() returns the whole eight-byte backing
   * array.
   */
  override fun f(bs: ByteArray, o: Any?, digest: MessageDigest) {
    val value = o as Long
    digest.update(bs)
    val buffer = delegate as ByteBuffer
    synchronized(buffer) {
      (buffer as Buffer).position(0)
      digest.update(buffer.putLong(value).array())
    }
  }

  /**
   * Hands d and the wm.b_2 delegate to qm.a_2.setOnce.
   */
  override fun a(d: nm.b_2) {
    qm.a_2.setOnce(delegate as wm.b_2, d)
  }

  override fun onSuccess(o: Any?) {
    ((delegate as wm.b_2).b as lm.k_2).onSuccess(o)
  }

  /**
   * A swipe wider than 35% of the measured width dismisses the container; shorter swipes call
   * container.F(). Example: a 1000 px width gives a 350 px threshold, so a 400 px move dismisses.
   * If child 0 is not an x7.J_2, nothing happens.
   */
  override fun c(startX: Float, event: MotionEvent) {
    val peltedorGroupView = delegate as x7.t_2
    val container = peltedorGroupView.getChildAt(0) as? x7.J_2 ?: return
    if (kotlin.math.abs(event.rawX - startX) > peltedorGroupView.measuredWidth * 0.35f) {
      peltedorGroupView.backgroundLayout
        .setBackgroundColor(Color.TRANSPARENT)
      // The pivot x is 0 when the selected index is the last item, and the view width otherwise,
      // including when no index is selected.
      val toX: Float = if ((peltedorGroupView.selectedPeltedorGroupIndex != null && peltedorGroupView
          .selectedPeltedorGroupIndex?.toInt() == (peltedorGroupView.peltedorGroupItems.size - 1))
      ) {
        0f
      } else {
        peltedorGroupView.width.toFloat()
      }
      // Shrinks the container from full size to zero about (toX, half the height) over 200 ms,
      // with x7.n_2 as the listener.
      val dismissAnimation = ScaleAnimation(
        1f, 0f,
        1f, 0f,
        Animation.ABSOLUTE, toX,
        Animation.ABSOLUTE, (peltedorGroupView.height / 2).toFloat()
      )
      dismissAnimation.setAnimationListener(
        x7.n_2(container, peltedorGroupView)
      )
      dismissAnimation.duration = 200
      container.startAnimation(dismissAnimation)
    } else {
      container.F()
    }
  }

  companion object {
    @JvmStatic
    fun fromCameraCharacteristics(description: y.j_2): WrappedDelegate {
      var dynamicRangeProfilesCompat: WrappedDelegate? = null
      val dynamicRangeProfiles = Build.VERSION.SDK_INT.takeIf {
        it >= 33
      }?.let {
        description
          .a(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES) as DynamicRangeProfiles?
      }
      if (dynamicRangeProfiles != null) {
        m2.e_2.h(
          "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.",
          Build.VERSION.SDK_INT >= 33
        )
        dynamicRangeProfilesCompat = WrappedDelegate(
          z.d_2(dynamicRangeProfiles)
        )
      }
      return dynamicRangeProfilesCompat ?: z.e_2
        .a
    }
  }

  /**
   * The displayed text and transaction.dateMillis are both updated before onDateChanged is called,
   * so that call sees the new date.
   */
  override fun onDateSelected(selectedDate: Date) {
    val activity = delegate as AddTransactionActivity
    activity.binding.dateText
      .text = (DateFormats.dateFormat
      .get() as DateFormat).format(selectedDate)
    activity.transaction.dateMillis =
      selectedDate.time
    activity.onDateChanged()
  }

  /**
   * Clearing a date leaves the screen unchanged.
   */
  override fun onDateCleared(date: Date) = Unit
}
