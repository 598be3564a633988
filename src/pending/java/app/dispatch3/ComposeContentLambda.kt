/*
 * Holds many unrelated two-argument callbacks in one class. caseIndex is fixed at construction and
 * picks the branch, and each branch casts firstCapture and secondCapture to the types it expects,
 * so a wrong pairing fails with ClassCastException only when the callback is invoked. Most
 * branches treat p1 as an F0.n_2 and p2 as an Int flag word, and skip their work when the flag and
 * y() allow it. Other branches take floats, longs, hints or measure inputs instead. Case 16 builds
 * a case 15 instance of this same class as its slot content. Every branch returns Unit except 7, 9
 * and 16.
 */
package app.dispatch3

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.ui.semantics.AppendedSemanticsElement
import app.media.PreviewPlayer
import app.ui.factory.ProductWishlistManager
import app.util.EffectLambda
import app.util.MathUtils
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

@Suppress("UNCHECKED_CAST")
class ComposeContentLambda(
    val caseIndex: Int, val firstCapture: Any?, val secondCapture: Any?
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val composer = p1 as F0.n_2
                // This early exit is repeated in most composer branches. When (p2 and 3) == 2 and
                // y() returns true, N() is called and nothing else runs. Example: p2 = 6 gives 6
                // and 3 = 2, so the branch may skip; p2 = 7 gives 3 and never skips.
                if (((p2 as Number).toInt() and 3) == 2 && (composer as F0.r_2).y()) {
                    composer.N()
                    return Unit
                }
                // The text comes from pg.i_2.A with the composer and a fixed id. It feeds both the
                // semantics lambda and the change check below.
                val label = pg.i_2.A(composer, 2132019816)
                val start = HorizontalPadding.start
                val end = HorizontalPadding.end
                // Pads firstCapture horizontally with the HorizontalPadding values, with zero on
                // top and bottom.
                val padded = androidx.compose.foundation.layout.d_2.l(
                    firstCapture as R0.q_2, start, 0.0f, end, 0.0f, 10
                )
                val composeScope = composer as F0.r_2
                val labelChanged = composeScope.g(label)
                // Remember pattern, also used in cases 6 and 8. The value read by I() is kept
                // unless the key check reports a change or the slot holds the sentinel F0.m_2.a;
                // in either of those cases a new value is built and stored with d0. Here a new
                // label rebuilds SemanticsLambda, so the semantics follow the current text.
                var remembered = composeScope.I()
                if (labelChanged || remembered === F0.m_2.a) {
                    remembered = SemanticsLambda(label, 0)
                    composeScope.d0(remembered)
                }
                val semantics = remembered as (Any?) -> Unit
                val mod = padded.e(AppendedSemanticsElement(false, semantics))
                val measurePolicy = j0.r_2.e(R0.b_2.a, true)
                // Node sequence shared with cases 1 and 6. Hash and local map are read before X().
                // A node is created with m(nodeFactory) when O is true, and g0() is called
                // otherwise. Then measure policy, local map, key hash and modifier are written
                // through R, the child content runs, and q(true) ends it. Keep these steps in this
                // order in all three copies.
                val hash = composeScope.P
                val localMap = composeScope.n()
                val materialized = R0.a_2.d(composeScope, mod)
                val nodeFactory = q1.j_2.b
                if (composeScope.a !is F0.e_2) {
                    F0.d_2.E()
                }
                composeScope.X()
                if (composeScope.O) composeScope.m(nodeFactory)
                else composeScope.g0()
                F0.d_2.R(composeScope, q1.j_2.f, measurePolicy)
                F0.d_2.R(composeScope, q1.j_2.e, localMap)
                val setKeyHash = q1.j_2.g
                // The hash setter runs on the O path and whenever the stored value differs from
                // hash. An unchanged hash writes nothing.
                if (composeScope.O || composeScope.I() != hash) {
                    androidx.fragment.app.b_2.w(hash, composeScope, hash, setKeyHash)
                }
                F0.d_2.R(composeScope, q1.j_2.d, materialized)
                (secondCapture as (Any?, Any?) -> Any?).invoke(composeScope, 0)
                composeScope.q(true)
                return Unit
            }
            1 -> {
                val composer = p1 as F0.n_2
                if (((p2 as Number).toInt() and 3) == 2 && (composer as F0.r_2).y()) {
                    composer.N()
                    return Unit
                }
                val modifierCompanion = R0.n_2.a
                // The size floor from MinimumSize is applied first, and firstCapture is then
                // combined with it through a_2.i.
                val mod = androidx.compose.foundation.layout.a_2.i(
                    androidx.compose.foundation.layout.d_2.a(
                        MinimumSize.width, MinimumSize.height, modifierCompanion
                    ),
                    firstCapture as j0.o0_2
                )
                // The policy is built from j0.m_2.e and R0.b_2.k with flag 54. Unlike case 0, this
                // branch keeps no remember slot of its own for it.
                val rowPolicy = j0.v0_2.b(
                    j0.m_2.e, R0.b_2.k, composer, 54
                )
                val composeScope = composer as F0.r_2
                val hash = composeScope.P
                val localMap = composeScope.n()
                val materialized = R0.a_2.d(composer, mod)
                val nodeFactory = q1.j_2.b
                if (composeScope.a !is F0.e_2) {
                    F0.d_2.E()
                }
                composeScope.X()
                if (composeScope.O) composeScope.m(nodeFactory)
                else composeScope.g0()
                F0.d_2.R(composer, q1.j_2.f, rowPolicy)
                F0.d_2.R(composer, q1.j_2.e, localMap)
                val setKeyHash = q1.j_2.g
                if (composeScope.O || composeScope.I() != hash) {
                    androidx.fragment.app.b_2.w(hash, composeScope, hash, setKeyHash)
                }
                F0.d_2.R(composer, q1.j_2.d, materialized)
                // secondCapture receives j0.y0_2.a as its scope argument, with flag 6.
                val contentChild = j0.y0_2.a
                (secondCapture as (Any?, Any?, Any?) -> Any?).invoke(
                    contentChild, composer, 6
                )
                composeScope.q(true)
                return Unit
            }
            2 -> {
                val composer = p1 as F0.n_2
                if (((p2 as Number).toInt() and 3) == 2 && (composer as F0.r_2).y()) {
                    composer.N()
                    return Unit
                }
                // Forwards the captured StyleSet's style and secondCapture to
                // StyleProvider.provide. No node is emitted in this branch.
                StyleProvider.provide(
                    (firstCapture as StyleSet).style,
                    secondCapture as (Any?, Any?) -> Any?, composer, 0
                )
                return Unit
            }
            3 -> {
                val composer = p1 as F0.n_2
                if (((p2 as Number).toInt() and 3) == 2 && (composer as F0.r_2).y()) {
                    composer.N()
                    return Unit
                }
                // The cast allows null, but !! throws NullPointerException if secondCapture is
                // null when this branch runs.
                val scopeVal = secondCapture as ContentScope?
                (firstCapture as (Any?, Any?, Any?) -> Any?).invoke(
                    scopeVal!!, composer, 0
                )
                return Unit
            }
            4 -> {
                // Takes two numbers and writes them into the float states i and j held by
                // firstCapture.a. p1 is also kept in the captured FloatRef. Example: invoke(3,
                // 7.5f) sets i to 3.0, j to 7.5 and the ref to 3.0. Case 21 repeats this.
                val p0fp = (p1 as Number).toFloat()
                val p1fp = (p2 as Number).toFloat()
                val sb = (firstCapture as D0.s_2).a
                (sb.i as ParcelableSnapshotMutableFloatState).floatValue = p0fp
                (sb.j as ParcelableSnapshotMutableFloatState).floatValue = p1fp
                (secondCapture as Ref.FloatRef).element = p0fp
                return Unit
            }
            5 -> {
                val msg = p1 as String
                val resId = p2 as Int?
                val mgr = firstCapture as ProductWishlistManager
                // Cancels the manager's previous toast before building a new one, so a new message
                // replaces the old one rather than queuing behind it.
                mgr.toast?.cancel()
                val ctx = secondCapture as Context
                val inflater = LayoutInflater.from(ctx)
                // toast layout with a text and an image
                val view = inflater.inflate(2131559166, null)
                (view.findViewById<View>(2131365054) as TextView).text = msg
                val iconView = view.findViewById<View>(2131365053) as ImageView
                // When resId is null, the image view keeps whatever the inflated layout gave it.
                if (resId != null) {
                    iconView.setImageResource(resId)
                }
                val newToast = Toast(ctx)
                // The new toast is stored on the manager before it is shown. This is what lets the
                // next call's cancel reach it.
                mgr.toast = newToast
                newToast.duration = Toast.LENGTH_SHORT
                // Anchors the toast at top centre, with a vertical offset of MathUtils.dpToPx(16)
                // truncated to Int.
                mgr.toast?.setGravity(
                    Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, MathUtils.dpToPx(16).toInt()
                )
                mgr.toast?.setView(view)
                mgr.toast?.show()
                return Unit
            }
            6 -> {
                val composer = p1 as F0.n_2
                if (((p2 as Number).toInt() and 3) == 2 && (composer as F0.r_2).y()) {
                    composer.N()
                    return Unit
                }
                val rootCallback = Q1.b_2.e
                // Chains a semantics element from Q1.b_2.e with a remembered Q1.i_2(holder, 1)
                // through layout.a_2.e. It then passes 1.0f or 0.0f to Aq.b_2.d, depending on
                // holder.canCalculatePosition.
                val element = AppendedSemanticsElement(false, rootCallback)
                val composeScope = composer as F0.r_2
                val holder = firstCapture as Q1.w_2
                val holderChanged = composeScope.i(holder)
                var remembered = composeScope.I()
                if (holderChanged || remembered === F0.m_2.a) {
                    remembered = Q1.i_2(holder, 1)
                    composeScope.d0(remembered)
                }
                val overlay = Aq.b_2.d(
                    androidx.compose.ui.layout.a_2.e(element, remembered as (Any?) -> Any?),
                    if (holder.canCalculatePosition) 1.0f else 0.0f
                )
                // extra wraps StateContentLambda over secondCapture under a fixed key. It is
                // invoked with flag 6 only after the node properties are written.
                val extra = N0.d_2.e(
                    606497925, composeScope, StateContentLambda(secondCapture as F0.i0_2, 3)
                )
                val measurePolicy = Q1.d_2.c
                val hash = composeScope.P
                val localMap = composeScope.n()
                val materialized = R0.a_2.d(composeScope, overlay)
                val nodeFactory = q1.j_2.b
                if (composeScope.a !is F0.e_2) {
                    F0.d_2.E()
                }
                composeScope.X()
                if (composeScope.O) composeScope.m(nodeFactory)
                else composeScope.g0()
                F0.d_2.R(composeScope, q1.j_2.f, measurePolicy)
                F0.d_2.R(composeScope, q1.j_2.e, localMap)
                val setKeyHash = q1.j_2.g
                if (composeScope.O || composeScope.I() != hash) {
                    androidx.fragment.app.b_2.w(hash, composeScope, hash, setKeyHash)
                }
                F0.d_2.R(composeScope, q1.j_2.d, materialized)
                extra.invoke(composeScope, 6)
                composeScope.q(true)
                return Unit
            }
            7 -> {
                // A predicate: returns true only when p1 equals firstCapture and p2 equals
                // secondCapture, each compared with ==.
                val pv1 = p1 as rn.l
                val pv2 = p2 as rn.l
                return pv1 == (firstCapture as rn.b_2) && pv2 == (secondCapture as rn.b_2)
            }
            8 -> {
                val composer = p1 as F0.n_2
                if (((p2 as Number).toInt() and 3) == 2 && (composer as F0.r_2).y()) {
                    composer.N()
                    return Unit
                }
                val provider = firstCapture as androidx.compose.foundation.lazy.layout.P_2
                val itemsSnapshot = provider.b.invoke() as androidx.compose.foundation.lazy.layout.Q_2
                val itemState = secondCapture as androidx.compose.foundation.lazy.layout.O_2
                // itemState.c caches the last known index of itemKey. The cache is used only if it
                // is in range and the key at that index still matches; otherwise the key is looked
                // up. Example: a cached 5 with 3 items fails the range test, b(itemKey) returns 1,
                // and c becomes 1. If b returns -1, c keeps its old value.
                var targetIndex = itemState.c
                val itemCount = itemsSnapshot.c()
                val itemKey = itemState.a
                if (targetIndex >= itemCount || itemsSnapshot.a(targetIndex) != itemKey) {
                    targetIndex = itemsSnapshot.b(itemKey)
                    if (targetIndex != -1) itemState.c = targetIndex
                }
                // Both paths open with T and end with q(false), each under a different key, and
                // x_2.d runs only when the key was found.
                if (targetIndex != -1) {
                    val composeScope = composer as F0.r_2
                    composeScope.T(-660479623)
                    androidx.compose.foundation.lazy.layout.x_2.d(
                        itemsSnapshot, provider.a, targetIndex, itemState.a, composeScope, 0
                    )
                    composeScope.q(false)
                } else {
                    val composeScope = composer as F0.r_2
                    composeScope.T(-660272047)
                    composeScope.q(false)
                }
                // The remembered EffectLambda(itemState, 21) is passed with itemKey to F0.M.a on
                // every call, including when the key was not found.
                val composeScope = composer as F0.r_2
                val stateChanged = composeScope.i(itemState)
                var remembered = composeScope.I()
                if (stateChanged || remembered === F0.m_2.a) {
                    remembered = EffectLambda(itemState, 21)
                    composeScope.d0(remembered)
                }
                F0.M.a(
                    itemKey,
                    remembered as (Any?) -> Any?,
                    composeScope
                )
                return Unit
            }
            9 -> {
                // Wraps the measure scope together with the captured provider in a W_2 scope. The
                // constraints are re-wrapped in M1.a_2, and the result is cast to o1.M.
                val measureScope = p1 as o1.i0_2
                val constraints = (p2 as M1.a_2).a
                val lazyScope = androidx.compose.foundation.lazy.layout.W_2(
                    firstCapture as androidx.compose.foundation.lazy.layout.P_2, measureScope
                )
                return (secondCapture as (Any?, Any?) -> Any?).invoke(
                    lazyScope, M1.a_2(constraints)
                ) as o1.M
            }
            10 -> {
                val composer = p1 as F0.n_2
                if (((p2 as Number).toInt() and 3) == 2 && (composer as F0.r_2).y()) {
                    composer.N()
                    return Unit
                }
                // The value from Lg.a_2.W is stored in holder.b before the content runs, so the
                // content sees it through the holder.
                val wrapped = Lg.a_2.W(composer)
                val holder = firstCapture as androidx.compose.foundation.lazy.layout.o0_2
                holder.b.value = wrapped
                (secondCapture as (Any?, Any?, Any?) -> Any?).invoke(
                    holder, composer, 0
                )
                return Unit
            }
            11 -> {
                val coordinates = p1 as k1.p_2
                val offset = (p2 as X0.b_2).a
                // Hands the coordinates to a.a_2.h together with firstCapture, then sends
                // g0.t_2(offset) on secondCapture.t. When t is null, nothing is sent.
                a.a_2.h(firstCapture as S.g_2, coordinates)
                (secondCapture as g0.N_2).t?.trySend(g0.t_2(offset))
                return Unit
            }
            12 -> {
                val composer = p1 as F0.n_2
                if (((p2 as Number).toInt() and 3) == 2 && (composer as F0.r_2).y()) {
                    composer.N()
                    return Unit
                }
                // Cases 12 to 15 and the else branch only pass their captures on, with flag 0,
                // after the shared skip check.
                val outerProvider = (firstCapture as h4.o_2).l
                outerProvider.invoke(
                    secondCapture as f4.l, composer, 0
                )
                return Unit
            }
            13 -> {
                val composer = p1 as F0.n_2
                if (((p2 as Number).toInt() and 3) == 2 && (composer as F0.r_2).y()) {
                    composer.N()
                    return Unit
                }
                G.f_2.e(firstCapture as O0.g_2, secondCapture as N0.c_2, composer, 0)
                return Unit
            }
            14 -> {
                val composer = p1 as F0.n_2
                if (((p2 as Number).toInt() and 3) == 2 && (composer as F0.r_2).y()) {
                    composer.N()
                    return Unit
                }
                val entry = firstCapture as f4.l
                // entry.b must be an h4.h_2, or the cast throws. Its k receives secondCapture, the
                // entry itself and the composer.
                val destination = entry.b as h4.h_2
                destination.k.invoke(
                    secondCapture as c0.j_2, entry, composer, 0
                )
                return Unit
            }
            15 -> {
                val composer = p1 as F0.n_2
                if (((p2 as Number).toInt() and 3) == 2 && (composer as F0.r_2).y()) {
                    composer.N()
                    return Unit
                }
                // This is the content that case 16 builds. firstCapture is the captured N0.c_2 and
                // secondCapture is the box scope.
                val contentLambda = firstCapture as (Any?, Any?, Any?) -> Any?
                contentLambda.invoke(
                    secondCapture as androidx.compose.foundation.layout.c_2, composer, 0
                )
                return Unit
            }
            16 -> {
                val measureScope = p1 as o1.i0_2
                val constraints = (p2 as M1.a_2).a
                // Builds a c_2 scope from the constraints and wraps a case 15 instance of this
                // class in N0.c_2 under a fixed key. That content is composed through c0 under the
                // Unit slot id, and firstCapture's c then measures the resulting list with the
                // same constraints.
                val boxScope = androidx.compose.foundation.layout.c_2(constraints, measureScope)
                val slotId = Unit
                val content = ComposeContentLambda(
                    15, secondCapture as N0.c_2, boxScope
                )
                val measurables = measureScope.c0(slotId, N0.c_2(content, -1945019079, true))
                return (firstCapture as o1.L_2).c(
                    measureScope, measurables, constraints
                )
            }
            17 -> {
                val prependHint = p1 as app.replay.capture.B_2
                val appendHint = p2 as app.replay.capture.B_2
                // Routes a hint by load type: PREPEND updates p1, and any other type updates p2.
                // The hint is stored in a even when it is null, but tryEmit on b runs only for a
                // non-null hint.
                val prependLoadType = app.replay.capture.L_2.PREPEND
                val loadType = firstCapture as app.replay.capture.L_2
                val hint = secondCapture as k4.y1_2?
                if (loadType == prependLoadType) {
                    prependHint.a = hint
                    hint?.let { h -> prependHint.b.tryEmit(h) }
                    return Unit
                }
                appendHint.a = hint
                hint?.let { h -> appendHint.b.tryEmit(h) }
                return Unit
            }
            18 -> {
                val composer = p1 as F0.n_2
                if (((p2 as Number).toInt() and 3) == 2 && (composer as F0.r_2).y()) {
                    composer.N()
                    return Unit
                }
                val activeProvider = firstCapture as o1.z_2
                // f.value must be a Boolean, or the cast throws ClassCastException.
                val isActive = activeProvider.f.value as Boolean
                val composeScope = composer as F0.r_2
                // isActive is passed to W, and its change status is read from h before T is
                // called. changedVal later decides whether the inactive path calls M() or appends
                // an operation to the change list.
                composeScope.W(isActive)
                val changedVal = composeScope.h(isActive)
                composeScope.T(-869707859)
                if (isActive) {
                    val contentProvider = secondCapture as (Any?, Any?) -> Any?
                    contentProvider.invoke(composeScope, 0)
                } else {
                    // On the inactive path, a non-zero k is reported through F0.d_2.t with the
                    // message shown.
                    if (composeScope.k != 0) {
                        F0.d_2.t(
                            "No nodes can be emitted before calling dactivateToEndGroup"
                        )
                    }
                    if (!composeScope.O) {
                        // Runs only when O is false. An unchanged isActive calls M(). A changed
                        // one calls h(false) on the writer, appends G0.i_2.c to its list, passes
                        // the reader's g and h bounds with r to F0.d_2.l, and then calls F.m().
                        if (!changedVal) {
                            composeScope.M()
                        } else {
                            val reader = composeScope.F
                            val groupStart = reader.g
                            val groupEnd = reader.h
                            val changeListWriter = composeScope.L
                            changeListWriter.h(false)
                            val changeList = changeListWriter.b
                            val operation = G0.i_2.c
                            changeList.c.m0(operation)
                            F0.d_2.l(groupStart, groupEnd, composeScope.r)
                            composeScope.F.m()
                        }
                    }
                }
                composeScope.q(false)
                // Between the two q(false) calls, x and y are reset together, but only when x is
                // set and the reader position i equals y.
                if (composeScope.x && composeScope.F.i == composeScope.y) {
                    composeScope.y = -1
                    composeScope.x = false
                }
                composeScope.q(false)
                return Unit
            }
            19 -> {
                // Compares a position against a threshold. The threshold is the smaller of valB
                // and the captured duration, or valB alone when no duration is captured. Example:
                // valB 8000 with duration 5000 gives 5000, so valA 5200 passes. With duration null
                // and valB 8000, valA must reach 8000.
                val valA = (p1 as Number).toLong()
                val valB = (p2 as Number).toLong()
                val dur = firstCapture as Long?
                val result = dur ?: valB
                val minBound = valB.takeUnless { valB > result } ?: result
                if (valA >= minBound) {
                    // When the threshold is reached, S() is called on the player, the handler is
                    // reset, and the ticker is cancelled and cleared; onComplete receives
                    // handler.item last. A repeat call repeats these steps, and the null-safe
                    // calls tolerate a player or ticker that is already null.
                    val handler = secondCapture as PreviewPlayer
                    handler.player?.S()
                    handler.reset()
                    handler.progressTicker?.cancel()
                    handler.progressTicker = null
                    handler.onComplete?.invoke(handler.item)
                }
                return Unit
            }
            20 -> {
                val composer = p1 as F0.n_2
                // Masks p2 with 0xb rather than 3 before the skip test. Example: p2 = 10 gives 10,
                // so there is no skip, where a mask of 3 would give 2. The destination's k is then
                // called with flag 64, and entry.b must be a wh.b_2.
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as F0.r_2).y()) {
                    composer.N()
                    return Unit
                }
                val entry = firstCapture as f4.l
                val destination = entry.b as wh.b_2
                destination.k.invoke(
                    secondCapture as j0.z_2, entry, composer, 64
                )
                return Unit
            }
            21 -> {
                val p0fp = (p1 as Number).toFloat()
                val p1fp = (p2 as Number).toFloat()
                // Same as case 4, except that the float states come from an x0.o_2 capture.
                val sessionBox = (firstCapture as x0.o_2).a
                (sessionBox.i as ParcelableSnapshotMutableFloatState).floatValue = p0fp
                (sessionBox.j as ParcelableSnapshotMutableFloatState).floatValue = p1fp
                (secondCapture as Ref.FloatRef).element = p0fp
                return Unit
            }
            else -> {
                // Any caseIndex not listed, including negative values, lands here. firstCapture is
                // treated as content and secondCapture as a List; a non-List secondCapture throws
                // ClassCastException.
                val composer = p1 as F0.n_2
                if (((p2 as Number).toInt() and 3) == 2 && (composer as F0.r_2).y()) {
                    composer.N()
                    return Unit
                }
                (firstCapture as (Any?, Any?, Any?) -> Any?).invoke(
                    secondCapture as List<*>, composer, 0
                )
                return Unit
            }
        }
    }
}
