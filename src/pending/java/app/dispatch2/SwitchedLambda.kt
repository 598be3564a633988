/*
 * Runs one of ten bodies picked by caseIndex, each casting the three call arguments and the two
 * held values to the types that body needs, so a wrong type throws ClassCastException. The bodies
 * start a cart update, set a typeface span, report a measured size, build remembered modifiers or
 * pointer-input elements, queue lookahead prefetch sizes on a channel, and append path or query
 * text for a named argument. Several bodies repeat one pattern: call composer.I(), compare the
 * result with F0.m_2.a, and when it matches or an input reports a change, build a new value and
 * pass it to composer.d0.
 */
package app.dispatch2

import android.graphics.Typeface
import android.text.Spannable
import android.text.Spanned
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.SuspendPointerInputElement
import com.fentavio.peltedor.data.managers.product.STRCartItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import layer.ProductLayer
import B0.v_2
import C0.u0_2
import F0.i0_2
import F0.m1_2
import Nm.A_2
import Nm.q_2
import d0.y0_2
import e0.a0_2
import e0.d0_2
import f4.J_2
import f4.S_2
import g0.M
import g0.u_2
import h4.t_2
import j0.z_2
import o1.K_2
import o1.N_2
import r0.v0_2
import w0.C_2
import w0.D_2
import x0.n0_2
import z1.E_2

/**
 * Three-argument lambda shared by several call sites; [caseIndex] selects the body that runs,
 * [captured] and [extra] hold the values that body captured.
 */
class SwitchedLambda(
    @JvmField val caseIndex: Int,
    @JvmField val captured: Any?,
    @JvmField val extra: Any?,
) : kotlin.jvm.internal.Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {

    /**
     * Indices 0 to 8 have their own branch; every other value, negative ones included, runs the
     * last branch.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (caseIndex) {
        0 -> {
            val item = p1 as STRCartItem
            val quantity = (p2 as Number).toInt()
            val onComplete = p3 as Function0<*>
            val self = captured as ProductCartView
            // The button is put into Loading before onUpdateCart runs; when onUpdateCart is null,
            // this case never calls onComplete and never builds anything that would leave Loading.
            ProductCartView.cartButton(self).setState(CartButtonState.Loading)
            val lambda = extra as ProductLayer
            // The two callbacks differ only in the trailing 1 or 0, and onUpdateCart gets them as
            // its third and fourth arguments.
            val first = CartUpdateCallback(lambda, self, onComplete, 1)
            val second = CartUpdateCallback(lambda, self, onComplete, 0)
            self.onUpdateCart?.invoke(item, quantity, first, second)
            Unit
        }

        1 -> {
            val token = p1 as E_2
            val start = (p2 as Number).toInt()
            val end = (p3 as Number).toInt()
            @Suppress("UNCHECKED_CAST")
            val typefaceProvider = extra as Function4<Any?, Any?, Any?, Any?, Any?>
            val spannable = captured as Spannable
            // The span covers start inclusive to end exclusive; null token fields fall back to
            // E1.k_2.f, 0 and 1 before they reach typefaceProvider.
            spannable.setSpan(
                C1.b_2(
                    typefaceProvider(
                        token.f,
                        token.c ?: E1.k_2.f,
                        E1.i_2(token.d?.a ?: 0),
                        E1.j_2(token.e?.a ?: 1),
                    ) as Typeface,
                    1,
                ),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            Unit
        }

        2 -> {
            val measureScope = p1 as N_2
            val placeable = (p2 as K_2).x((p3 as M1.a_2).a)
            val packedSize: Long
            // Zero is reported only when T() is true and the captured predicate rejects the value;
            // a packed 0 gives width 0 and height 0.
            if (measureScope.T()) {
                val value = (extra as y0_2).d.value
                @Suppress("UNCHECKED_CAST")
                if (!((captured as Function1<Any?, Any?>).invoke(value) as Boolean)) {
                    packedSize = 0L
                } else {
                    packedSize = vg.l.b(placeable.a, placeable.b)
                }
            } else {
                packedSize = vg.l.b(placeable.a, placeable.b)
            }
            // The size is packed as width in the high 32 bits and height in the low 32 bits.
            measureScope.k(
                (packedSize shr 32).toInt(),
                (packedSize and 0xFFFFFFFFL).toInt(),
                A_2.a,
                u0_2(placeable, 3),
            )
        }

        3 -> {
            p1 as R0.q_2
            val composer = p2 as F0.r_2
            (p3 as Number).toInt()
            // The fixed key passed to T here is matched by the q(false) call before the return,
            // the same bracketing that cases 7 and 8 use.
            composer.T(-353972293)
            val n12 = (captured as a0_2).a(
                extra as i0.j_2,
                composer,
            )
            // A new d0_2 is built only when n12 differs from the previous run or nothing has been
            // stored yet.
            val changed = composer.g(n12)
            var current = composer.I()
            if (changed || current == F0.m_2.a) {
                current = d0_2(n12)
                composer.d0(current)
            }
            val value12 = current as d0_2
            composer.q(false)
            value12
        }

        4 -> {
            val columnScope = p1 as z_2
            val composer = p2 as F0.n_2
            val changed = (p3 as Number).toInt()
            // The mask keeps bits 0 and 4: changed = 16 gives 16, so the body is skipped when y()
            // is true; changed = 17 gives 17 and always runs the body.
            if ((changed and 0x11) == 16 && (composer as F0.r_2).y()) {
                composer.N()
            } else {
                val composerImpl = composer as F0.r_2
                var current = composerImpl.I()
                if (current == F0.m_2.a) {
                    current = f0.j_2()
                    composerImpl.d0(current)
                }
                val value13 = current as f0.j_2
                // The reused f0.j_2 is cleared first so that entries from an earlier run do not
                // pile up before the captured function adds this run's entries.
                value13.a.clear()
                @Suppress("UNCHECKED_CAST")
                val destinationsNavigator = captured as Function1<f0.j_2, Unit>
                destinationsNavigator.invoke(value13)
                value13.a(extra as f0.c_2, composerImpl, 0)
            }
            Unit
        }

        5 -> {
            val selfLookaheadBox = p1 as k1.p_2
            val otherLookaheadBox = p2 as k1.p_2
            val prefetchConstraints = (p3 as X0.b_2).a
            val self = captured as g0.N_2
            // Nothing is prefetched unless self.q accepts the first box.
            if (self.q.invoke(selfLookaheadBox) as Boolean) {
                // The v flag makes the channel creation and the launch happen at most once for
                // each self; later calls only send.
                if (!self.v) {
                    // Capacity Int.MAX_VALUE makes the channel unlimited, so trySend does not fail
                    // because the buffer is full.
                    if (self.t == null) self.t = Channel(Int.MAX_VALUE)
                    self.v = true
                    self.n0().launch(block = M(self, null))
                }
                a.a_2.h(extra as S.g_2, selfLookaheadBox)
                val n6 = X0.b_2.h(otherLookaheadBox.c, prefetchConstraints)
                self.t?.trySend(u_2(n6))
            }
            Unit
        }

        6 -> {
            val index = (p1 as Number).toInt()
            val argName = p2 as String
            val navType = p3 as S_2
            // The !! throws NullPointerException when argName has no entry in the captured map.
            val namedValues = (captured as Map<*, *>)[argName]!! as List<*>
            val scanner = extra as S4.n_2
            // PATH is chosen only when navType is not a J_2 and descriptor.j(index) is false;
            // every other case is QUERY.
            when {
                !(navType is J_2) && !(scanner.b as wo.a_2).descriptor.j(index) ->
                    j4.a_2.PATH

                else -> j4.a_2.QUERY
            }.let { paramType ->
                when (paramType) {
                    j4.a_2.PATH -> {
                        // A path segment takes exactly one value, so an empty list or one with two
                        // entries throws here.
                        if (namedValues.size != 1) {
                            throw IllegalArgumentException(
                                h.e_2.E("Expected one value for argument ", argName, ", found ")
                                    .append(namedValues.size)
                                    .append("values instead.")
                                    .toString(),
                            )
                        }
                        val value14 = q_2.B0(namedValues) as String
                        // Each path argument adds "/value" to d, so values "a" then "b" yield
                        // "/a/b" after the starting text.
                        scanner.d = (scanner.d as String) + "/" + value14
                    }

                    j4.a_2.QUERY -> {
                        @Suppress("UNCHECKED_CAST")
                        for (name in namedValues as List<String>) {
                            // The first pair gets "?" and later ones "&": argName "tag" with
                            // values ["x","y"] on an empty e gives "?tag=x&tag=y". An empty list
                            // adds nothing.
                            val prefix = if ((scanner.e as String).isEmpty()) "?" else "&"
                            scanner.e = (scanner.e as String) + "$prefix$argName=$name"
                        }
                    }

                    else -> Unit
                }
            }
            Unit
        }

        7 -> {
            p1 as R0.q_2
            val composer = p2 as F0.r_2
            (p3 as Number).toInt()
            composer.T(-102778667)
            val current = composer.I()
            val empty = F0.m_2.a
            // A stored value is reused; the new one built from F0.M.g(composer) is what the cast
            // and its field a yield on the first run.
            val coroutineScope: CoroutineScope = ((
                if (current == empty) {
                    com.google.android.gms.internal.mlkit_vision_barcode.b_2.j(
                        F0.M.g(composer), composer,
                    )
                } else {
                    current
                }
                ) as F0.z_2).a
            var switchState = composer.I()
            // switchState is created once and never rebuilt, so the same i0_2 reaches both the
            // dispose block and the handler.
            if (switchState == empty) {
                switchState = F0.d_2.J(null, F0.Z_2.f)
                composer.d0(switchState)
            }
            val animScopeSwitchData = switchState as i0_2
            @Suppress("UNCHECKED_CAST")
            val typefacesCallback = F0.d_2.N(captured as Function1<Any?, Any?>, composer)
            val interactionSource = extra as i0.j_2
            val sourceChanged = composer.g(interactionSource)
            var disposeBlock = composer.I()
            // The block passed to F0.M.a is rebuilt only when interactionSource changes.
            if (sourceChanged || disposeBlock == empty) {
                disposeBlock = t_2(15, animScopeSwitchData, interactionSource)
                composer.d0(disposeBlock)
            }
            @Suppress("UNCHECKED_CAST")
            F0.M.a(interactionSource, disposeBlock as Function1<Any?, Any?>, composer)
            // The non-short-circuit or makes all three change checks run on every call; with || a
            // true first check would skip the other two calls.
            val together = composer.i(coroutineScope) or composer.g(interactionSource) or
                composer.g(typefacesCallback)
            var handler = composer.I()
            if (together || handler == empty) {
                handler = v0_2(coroutineScope, animScopeSwitchData, interactionSource, typefacesCallback, null)
                composer.d0(handler)
            }
            @Suppress("UNCHECKED_CAST")
            val pointerHandler = handler as suspend PointerInputScope.() -> Unit
            // interactionSource and the handler are the only non-null arguments.
            val element = SuspendPointerInputElement(interactionSource, null, null, pointerHandler)
            composer.q(false)
            element
        }

        8 -> {
            p1 as R0.q_2
            val composer = p2 as F0.r_2
            (p3 as Number).toInt()
            composer.T(759876635)
            val empty = F0.m_2.a
            var current = composer.I()
            // The state from the captured function is created only on the first run and kept
            // afterwards.
            if (current == empty) {
                current = F0.d_2.B(captured as Function0<*>)
                composer.d0(current)
            }
            val animatable0ofBounds = current as m1_2
            var created = composer.I()
            if (created == empty) {
                // The animatable starts from the first state value and is also created once, so
                // later changes to that state reach it only through the effect.
                created = d0.d_2(
                    X0.b_2((animatable0ofBounds.value as X0.b_2).a),
                    D_2.b,
                    X0.b_2(D_2.c),
                    8,
                )
                composer.d0(created)
            }
            val animatable = created as d0.d_2
            val animatableChanged = composer.i(animatable)
            var effect = composer.I()
            // The effect is rebuilt when the animatable instance changes; the Unit key passed to
            // F0.M.d does not change between runs.
            if (animatableChanged || effect == empty) {
                effect = C_2(animatable0ofBounds, animatable, null)
                composer.d0(effect)
            }
            @Suppress("UNCHECKED_CAST")
            F0.M.d(composer, effect as suspend CoroutineScope.() -> Unit, Unit)
            val animationState = animatable.c
            val stateChanged = composer.g(animationState)
            var provider = composer.I()
            if (stateChanged || provider == empty) {
                // A new provider is made only when animatable.c changes, and extra turns that
                // provider into the returned modifier.
                provider = v_2(animationState, 9)
                composer.d0(provider)
            }
            val mutableStateOf = provider as Function0<*>
            @Suppress("UNCHECKED_CAST")
            val modifier = (extra as Function1<Any?, Any?>).invoke(mutableStateOf) as R0.q_2
            composer.q(false)
            modifier
        }

        else -> {
            p1 as z_2
            val composer = p2 as F0.n_2
            val changed = (p3 as Number).toInt()
            // Same mask test as case 4: the body is skipped only when changed & 0x11 equals 16 and
            // y() is true.
            if ((changed and 0x11) == 16 && (composer as F0.r_2).y()) {
                composer.N()
            } else {
                @Suppress("UNCHECKED_CAST") val cb = extra as Function2<Any?, Any?, Unit>
                n0_2.d(captured as N0.c_2, cb, composer, 0)
            }
            Unit
        }
    }
}
