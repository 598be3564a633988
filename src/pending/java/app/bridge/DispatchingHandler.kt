/*
 * Gathers many unrelated callback implementations in one class, with the constructor's kind
 * choosing the behavior. Only getExtractorConstructor, equals and resolveRange branch on kind;
 * every other method behaves the same for any instance. No state is shared between methods apart
 * from kind. Several methods cast their arguments to fixed types, so a wrong argument type throws
 * ClassCastException. resolveRange carries most of the logic: it rebuilds a two-anchor range from
 * the holder's previous range, then adjusts it further when the new range turns out to be empty.
 */
package app.bridge

import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsTracker
import app.common.CurrencyFormatter
import app.ui.chart.ValueFormatter
import com.fenmetix.crypto.models.UserSettings
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import r0.T_2
import z1.J_2
import z6.E_2
import z6.M

/**
 * kind 1 selects the FLAC path in getExtractorConstructor, 11 the first branch of equals, and 4, 5
 * and 6 their own branches in resolveRange; any other value takes the else branches.
 */
class DispatchingHandler(@JvmField val kind: Int) :
    AddCoinViewModel, ValueFormatter, n2.w_2, OnCompleteListener<Any>, Dg.p_2,
    o6.d_2, d6.b_2,
    OnSuccessListener<Any> {


    /**
     * Nothing is held, so releasing does nothing.
     */
    override fun release() = Unit

    companion object {
        const val defaultFlag = 0
    }

    /**
     * An argument that is not an E_2 throws ClassCastException before release is reached.
     */
    override fun accept(o: Any?) {
        (o as E_2).b.release()
    }

    /**
     * Both branches write enabled into sg.d_2.f, and only when Ig.a_2.b returns false for sg.d_2;
     * a Throwable from the write goes to Ig.a_2.a instead of propagating.
     */
    override fun e(enabled: Boolean) {
        if (enabled) {
            if (!Ig.a_2.b(sg.d_2::class.java)) {
                try {
                    sg.d_2.f.set(true)
                } catch (t: Throwable) {
                    Ig.a_2.a(sg.d_2::class.java, t)
                }
            }
        } else {
            if (!Ig.a_2.b(sg.d_2::class.java)) {
                try {
                    sg.d_2.f.set(false)
                } catch (t: Throwable) {
                    Ig.a_2.a(sg.d_2::class.java, t)
                }
            }
        }
    }

    /**
     * The four components of insets.a.f(135) become the view's left, top, right and bottom
     * padding. The shared G0_2.b is returned instead of the incoming insets.
     */
    override fun s(v: View, insets: ui.viewtree.G0_2): ui.viewtree.G0_2 {
        val systemBarPadding = insets.a.f(135)

        val paddingLeft = systemBarPadding.a
        val paddingTop = systemBarPadding.b
        val paddingRight = systemBarPadding.c
        val paddingBottom = systemBarPadding.d

        v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        return ui.viewtree.G0_2.b
    }

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Reflection failures propagate as the declared exceptions, and asSubclass throws
     * ClassCastException if the class is not a v3.l. Kind 1 yields an int-argument constructor;
     * any other kind yields MidiExtractor's no-argument one.
     */
    fun getExtractorConstructor(): Constructor<out v3.l>? {
        val obj: Constructor<out v3.l>? = null
        return when (kind) {
            1 -> {
                // The comparison with true maps both a false and a null result of isAvailable to a
                // null constructor.
                if (true == Class.forName("androidx.media3.decoder.flac.FlacLibrary")
                        .getMethod("isAvailable")
                        .invoke(null)
                ) {
                    Class.forName("androidx.media3.decoder.flac.FlacExtractor")
                        .asSubclass(v3.l::class.java)
                        .getConstructor(Int::class.javaPrimitiveType)
                } else {
                    obj
                }
            }
            else -> {
                Class.forName("androidx.media3.decoder.midi.MidiExtractor")
                    .asSubclass(v3.l::class.java)
                    .getConstructor()
            }
        }
    }

    /**
     * The two branches use the arguments in opposite roles: kind 11 calls g on rhs, while the else
     * branch calls a on lhs with rhs.b().
     */
    fun equals(rhs: X0.c_2, lhs: X0.c_2): Boolean {
        return when (kind) {
            11 -> rhs.g(lhs)
            else -> lhs.a(rhs.b())
        }


    }

    /**
     * The task's result is never inspected, so the event is logged whether the task succeeded or
     * failed.
     */
    override fun onComplete(task: Task<Any>) {
        AnalyticsTracker.logEvent("prompt_review_shown")
    }

    override fun onSuccess(o: Any?) {
        vg.l.J("Starting InAppMessaging runtime with Installation ID " + (o as String))
    }

    /**
     * The currency is read from UserSettings on every call, so a settings change affects the next
     * formatted label.
     */
    override fun format(label: Double): String {
        return CurrencyFormatter.formatPriceWithSymbol(UserSettings.get().currencyModel.currency, label)
    }

    /**
     * The key is Integer.toString(0, 36), which is "0". A missing list gives an empty M; otherwise
     * each converted element is spread into M.
     */
    override fun d(bundle: Bundle): d6.c_2 {
        val tracks =
            bundle.getParcelableArrayList<Bundle>(Integer.toString(0, 36))
        return if (tracks == null) {
            M()
        } else {
            M(*o6.b_2.m(i6.b_2.f, tracks).toTypedArray())
        }
    }

    /**
     * Kind 4 builds the range from info.b applied to info.b and info.c, crossed when Y0 is
     * CROSSED. Kinds 5 and 6 pass o_2.c and o_2.b to yg.h_2.b. Any other kind adjusts the previous
     * range stored in holder.d.
     */
    fun resolveRange(holder: A8.w_2): w0.n_2 {
        return when (kind) {
            4 -> {
                val info = holder.b as Em.k_2
                w0.n_2(
                    info.b(info.b),
                    info.b(info.c),
                    holder.Y0() == w0.j_2.CROSSED
                )
            }
            5 -> yg.h_2.b(
                holder,
                w0.o_2.c
            )
            6 -> yg.h_2.b(
                holder,
                w0.o_2.b
            )
            else -> {
                // With no previous range, the result is the same as for kind 5.
                val previous = holder.d as w0.n_2?
                    ?: return yg.h_2.b(
                        holder,
                        w0.o_2.c
                    )
                var range: w0.n_2 = previous
                val info = holder.b as Em.k_2
                val isStartHandle = holder.c
                var previousAnchor = range.b
                var startAnchor = range.a
                val adjustedAnchor: w0.m_2
                val endAnchor: w0.m_2
                // For a start handle, previousAnchor is reset to the old start, so the check below
                // compares the moved anchor with its own old value. Example: previous range (S, E)
                // gives end E and start c(S), tested against S. For an end handle, c(E) is tested
                // against E.
                if (isStartHandle) {
                    adjustedAnchor = yg.h_2.c(holder, info, startAnchor)
                    endAnchor = previousAnchor
                    previousAnchor = startAnchor
                    startAnchor = adjustedAnchor
                } else {
                    adjustedAnchor = yg.h_2.c(holder, info, previousAnchor)
                    endAnchor = adjustedAnchor
                }
                // If the moved anchor did not change, the previous range is returned untouched.
                if (adjustedAnchor != previousAnchor) {
                    // Example: Y0 is COLLAPSED, start.b is 7 and end.b is 3, so crossed is true.
                    val crossed =
                        holder.Y0() == w0.j_2.CROSSED || (holder.Y0() == w0.j_2.COLLAPSED && startAnchor.b > endAnchor.b)
                    range = w0.n_2(startAnchor, endAnchor, crossed)

                    val layoutInfo = holder.b as Em.k_2
                    val rangeStart = range.a
                    val rangeEnd = range.b
                    // True when the adjusted range covers no characters.
                    val isEmptyRange = if (rangeStart.c == rangeEnd.c) {
                        rangeStart.b == rangeEnd.b
                    } else {
                        (if (range.c) rangeStart else rangeEnd).b == 0 &&
                            (layoutInfo.e as J_2).a.a.a.length == (if (range.c) rangeEnd else rangeStart).b
                    }
                    if (isEmptyRange) {
                        val text = (layoutInfo.e as J_2).a.a.a
                        val previousRange = holder.d as w0.n_2?
                        if (previousRange != null && text.length != 0) {
                            val currentText = (layoutInfo.e as J_2).a.a.a
                            val length = currentText.length
                            var handlesCrossed = false
                            val isStart = holder.c
                            val offset = layoutInfo.b
                            // A start handle replaces anchor a and passes null for b, and an end
                            // handle does the reverse. At offset 0 the crossed flag is true for a
                            // start handle and false for an end handle; at offset length these
                            // flip.
                            if (offset == 0) {
                                val boundary = T_2.p(0, currentText)
                                range = if (isStart) {
                                    w0.n_2.a(range, yg.h_2.k(range.a, layoutInfo, boundary), null, true, 2)
                                } else {
                                    w0.n_2.a(range, null, yg.h_2.k(range.b, layoutInfo, boundary), false, 1)
                                }
                            } else if (offset == length) {
                                val boundary = T_2.s(length, currentText)
                                range = if (isStart) {
                                    w0.n_2.a(range, yg.h_2.k(range.a, layoutInfo, boundary), null, false, 2)
                                } else {
                                    w0.n_2.a(range, null, yg.h_2.k(range.b, layoutInfo, boundary), true, 1)
                                }
                            } else {
                                if (previousRange.c) {
                                    handlesCrossed = true
                                }
                                // Example: for a start handle with an uncrossed previous range,
                                // true xor false selects T_2.s; an end handle, or a start handle
                                // with a crossed previous range, selects T_2.p.
                                val boundary = if (isStart xor handlesCrossed) {
                                    T_2.s(offset, currentText)
                                } else {
                                    T_2.p(offset, currentText)
                                }
                                range = if (isStart) {
                                    w0.n_2.a(range, yg.h_2.k(range.a, layoutInfo, boundary), null, handlesCrossed, 2)
                                } else {
                                    w0.n_2.a(range, null, yg.h_2.k(range.b, layoutInfo, boundary), handlesCrossed, 1)
                                }
                            }
                        }
                    }
                }
                // Returns the adjusted range, or the previous one when no adjustment applied.
                range
            }
        }
    }

}
