/*
 * Runs one of many fixed no-argument actions picked by the constructor's selector, casting the
 * stored receiver to the type that action needs. Most branches make one call on the receiver and
 * return Unit; a few return a value: a Boolean for the thread checks, an optional capture wrapper,
 * or the result of a forwarded call. The largest branch runs three passes over three hash sets
 * held by one manager. The first pass collects target nodes, the second uses them to settle event
 * node states, and the third updates the collected targets. The passes must run in that order,
 * because each one reads what the earlier one filled.
 */
package app.compose.callbacks

import O7.b_2
import Q7.f_2
import R0.p_2
import W0.B_2
import W0.g_2
import W0.h_2
import W0.s_2
import W0.z_2
import android.os.Build
import android.os.Looper
import android.view.View
import androidx.compose.ui.platform.AndroidComposeView
import app.brinonex.A_2
import app.brinonex.q_2
import e.G_2
import app.replay.capture.e0_2
import kotlin.jvm.internal.i_2
import app.dispatch6.n_2

// Shared function reference; [selector] picks which target is invoked.
public class TouchFunctionReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    public final val selector: Int,
) : i_2(arity, flags, owner, receiver, name, signature), () -> Any? {
    /**
     * Each selector is fixed at construction, so one instance always takes the same branch; a
     * receiver of the wrong type fails at its cast with ClassCastException.
     */
    override fun invoke(): Any? {
        return when (selector) {
            0 -> {
                // Selector 0 builds one particle from the emitter's settings and appends it to the
                // emitter's own particle list, so the list grows by exactly one per call.
                val renderSystem = receiver as b_2
                val particles = renderSystem.j
                val position = renderSystem.a
                // A new f_2 is built from the position's two components on each call, so particles
                // never share a location object.
                val location = f_2(position.a, position.b)
                val random = renderSystem.h
                val shapes = renderSystem.c
                // Shape, size and colour are each picked uniformly by index with the renderer's
                // random source; an empty list makes nextInt(0) throw.
                val shape = shapes[random.nextInt(shapes.size)]
                val sizes = renderSystem.d
                val size = sizes[random.nextInt(sizes.size)]
                val colors = renderSystem.e
                val color = colors[random.nextInt(colors.size)]
                val config = renderSystem.f
                val velocityModule = renderSystem.b
                val maxSpeed = velocityModule.e
                val velocityRandom = velocityModule.a
                // Speed lies between the minimum and the optional maximum.
                val speed: Float = if (maxSpeed == null) {
                    velocityModule.d
                } else {
                    // With minimum 2, maximum 6 and nextFloat 0.5, speed is 2 + 0.5 * 4 = 4; a
                    // null maximum pins the speed to the minimum.
                    velocityModule.d + velocityRandom.nextFloat() * (maxSpeed - velocityModule.d)
                }
                val maxAngle = velocityModule.c
                val angle: Double = if (maxAngle == null) {
                    velocityModule.b
                } else {
                    // The angle is in radians, as Math.cos and Math.sin expect; with bounds 0 and
                    // π/2 and nextDouble 0.5 it is π/4.
                    velocityModule.b + velocityRandom.nextDouble() * (maxAngle - velocityModule.b)
                }
                // The velocity splits speed along the angle: speed 4 at π/4 gives about (2.83,
                // 2.83).
                val velocity = f_2(Math.cos(angle).toFloat() * speed, speed * Math.sin(angle).toFloat())
                // The particle gets a zero f_2 alongside the velocity and two config values on
                // each side of them; none of the values are shared with other particles except the
                // picked list entries.
                particles.add(
                    N7.a_2(
                        location,
                        color,
                        shape,
                        size,
                        config.b,
                        config.a,
                        f_2(0.0f, 0.0f),
                        velocity,
                        config.c,
                        config.d,
                    )
                )
                Unit
            }
            1 -> {
                // Selector 1 runs three passes: properties nodes add targets to manager.c, event
                // nodes are resolved against those targets, then each collected target is updated;
                // every set is cleared after its pass.
                val manager = receiver as h_2
                val propertiesNodes = manager.e
                val propertiesValues = propertiesNodes.b
                val propertiesMetadata = propertiesNodes.a
                // The metadata holds one extra trailing word, so the last real group index is size
                // - 2; a size below 2 gives a negative index and skips the set entirely.
                val propertiesLast = propertiesMetadata.size - 2
                val targetNodes = manager.c
                // Walks the occupied slots of each metadata group of the set.
                if (propertiesLast >= 0) {
                    var group = 0
                    while (true) {
                        var slot = propertiesMetadata[group]
                        // The group is skipped when every one of its eight metadata bytes has its
                        // high bit set, meaning no slot in it is occupied.
                        if ((slot.inv() shl 7 and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            // For any group before the last, the shift yields 0 and 8 slots are
                            // read; for the last group it yields 1, so 7 are read. With metadata
                            // size 3, group 0 reads 8 and group 1 reads 7.
                            val slotCount = 8 - ((group - propertiesLast).inv() ushr 31)
                            for (index in 0 until slotCount) {
                                // A metadata byte below 128 marks an occupied slot; the word
                                // shifts right by 8 after each slot so the next byte comes into
                                // the low position.
                                if ((slot and 0xffL) < 128L) {
                                    // Slot index is group * 8 + index, so group 1, slot 2 reads
                                    // value 10.
                                    val propertiesNode = (propertiesValues[(group shl 3) + index] as s_2) as p_2
                                    val start = propertiesNode.a_4
                                    // Nodes that are not attached contribute no targets.
                                    if (start.m) {
                                        // Visits the node itself and its delegates.
                                        var stack: H0.e_2<p_2>? = null
                                        var node: p_2? = start
                                        while (node != null) {
                                            if (node is B_2) {
                                                targetNodes.a(node)
                                            } else if ((node.c and 0x400) != 0 && node is n_2) {
                                                // The delegate chain starts at o and follows f; only
                                                // delegates with bit 0x400 in c count.
                                                var delegate = node.o
                                                var count = 0
                                                while (delegate != null) {
                                                    if ((delegate.c and 0x400) != 0) {
                                                        count++
                                                        if (count == 1) {
                                                            // A single matching delegate replaces the current
                                                            // node directly, so the common case never allocates
                                                            // a stack.
                                                            node = delegate
                                                        } else {
                                                            // The stack is created only on the second match,
                                                            // with room for 16 entries.
                                                            if (stack == null) {
                                                                stack = H0.e_2(arrayOfNulls<p_2>(16))
                                                            }
                                                            // On the second match, the first delegate, still
                                                            // held in node, is pushed before the new one so
                                                            // neither is lost; node becomes null so it is not
                                                            // pushed twice.
                                                            if (node != null) {
                                                                stack.b(node)
                                                                node = null
                                                            }
                                                            stack.b(delegate)
                                                        }
                                                    }
                                                    delegate = delegate.f
                                                }
                                                if (count == 1) {
                                                    // With exactly one match the loop revisits the
                                                    // delegate itself instead of pulling from the stack.
                                                    continue
                                                }
                                            }
                                            // Otherwise the next node comes from q1.f_2.f applied
                                            // to the stack, which may still be null when nothing
                                            // was pushed.
                                            node = q1.f_2.f(stack)
                                        }
                                        val root = propertiesNode.a_4
                                        // Throws IllegalStateException with this message if the
                                        // node is detached; the guard above already required it to
                                        // be attached.
                                        check(root.m) { "visitChildren called on an unattached node" }
                                        // Visits the children of the node.
                                        val branches = H0.e_2(arrayOfNulls<p_2>(16))
                                        val firstChild = root.f
                                        if (firstChild == null) {
                                            // When the root has no f link, q1.f_2.b seeds the
                                            // branch stack from the root; otherwise that first
                                            // child is the only seed.
                                            q1.f_2.b(branches, root)
                                        } else {
                                            branches.b(firstChild)
                                        }
                                        while (branches.m()) {
                                            // The element at index c - 1 is removed and used, so
                                            // branches are handled last in, first out.
                                            var branch: p_2? = branches.o(branches.c - 1) as p_2
                                            // If bit 0x400 is absent from d, the branch is not
                                            // searched and q1.f_2.b is handed it to add more
                                            // entries.
                                            if ((branch.d and 0x400) == 0) {
                                                q1.f_2.b(branches, branch)
                                                continue
                                            }
                                            // Siblings are walked through f until one has bit
                                            // 0x400 in c; that one is visited with its delegates.
                                            while (branch != null) {
                                                if ((branch.c and 0x400) != 0) {
                                                    var branchStack: H0.e_2<p_2>? = null
                                                    while (branch != null) {
                                                        if (branch is B_2) {
                                                            targetNodes.a(branch)
                                                        } else if ((branch.c and 0x400) != 0 && branch is n_2) {
                                                            var delegate = branch.o
                                                            var count = 0
                                                            while (delegate != null) {
                                                                if ((delegate.c and 0x400) != 0) {
                                                                    count++
                                                                    if (count == 1) {
                                                                        branch = delegate
                                                                    } else {
                                                                        if (branchStack == null) {
                                                                            branchStack = H0.e_2(arrayOfNulls<p_2>(16))
                                                                        }
                                                                        if (branch != null) {
                                                                            branchStack.b(branch)
                                                                            branch = null
                                                                        }
                                                                        branchStack.b(delegate)
                                                                    }
                                                                }
                                                                delegate = delegate.f
                                                            }
                                                            if (count == 1) {
                                                                continue
                                                            }
                                                        }
                                                        branch = q1.f_2.f(branchStack)
                                                    }
                                                    // After the first matching sibling the walk stops,
                                                    // so later siblings on this chain and that node's
                                                    // own subtree are not searched here.
                                                    break
                                                }
                                                branch = branch.f
                                            }
                                        }
                                    }
                                }
                                slot = slot shr 8
                            }
                            if (slotCount != 8) {
                                break
                            }
                        }
                        if (group == propertiesLast) {
                            break
                        }
                        group++
                    }
                }
                // Called once all targets are gathered; the checks at the end expect g() on this
                // set to report true.
                propertiesNodes.b()
                // The event pass reads the targets gathered above through targetNodes.c, so it has
                // to follow the properties pass.
                val eventNodes = manager.d
                val eventValues = eventNodes.b
                val eventMetadata = eventNodes.a
                val eventLast = eventMetadata.size - 2
                val eventTargets = manager.f
                if (eventLast >= 0) {
                    var group = 0
                    while (true) {
                        var slot = eventMetadata[group]
                        if ((slot.inv() shl 7 and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            val slotCount = 8 - ((group - eventLast).inv() ushr 31)
                            for (index in 0 until slotCount) {
                                if ((slot and 0xffL) < 128L) {
                                    val eventNode = eventValues[(group shl 3) + index] as W0.d_2
                                    val eventModifierNode = eventNode as p_2
                                    val start = eventModifierNode.a_4
                                    // A detached event node is set to Inactive without being
                                    // searched.
                                    if (!start.m) {
                                        eventNode.a0(z_2.Inactive)
                                    } else {
                                        // needsUpdate stays true unless some target found was
                                        // already in targetNodes; lastTarget and multipleTargets
                                        // decide the state that is set otherwise.
                                        var needsUpdate = true
                                        var lastTarget: B_2? = null
                                        var stack: H0.e_2<p_2>? = null
                                        var multipleTargets = false
                                        var node: p_2? = start
                                        while (node != null) {
                                            if (node is B_2) {
                                                // A second target found, with lastTarget already
                                                // set, marks multipleTargets; for targets T1 then T2
                                                // the flag is set on reaching T2.
                                                if (lastTarget != null) {
                                                    multipleTargets = true
                                                }
                                                // A target already collected is passed to
                                                // eventTargets, and the third pass then updates this
                                                // event node through it instead of here.
                                                if (targetNodes.c(node)) {
                                                    eventTargets.a(node)
                                                    needsUpdate = false
                                                }
                                                lastTarget = node
                                            } else if ((node.c and 0x400) != 0 && node is n_2) {
                                                var delegate = node.o
                                                var count = 0
                                                while (delegate != null) {
                                                    if ((delegate.c and 0x400) != 0) {
                                                        count++
                                                        if (count == 1) {
                                                            node = delegate
                                                        } else {
                                                            if (stack == null) {
                                                                stack = H0.e_2(arrayOfNulls<p_2>(16))
                                                            }
                                                            if (node != null) {
                                                                stack.b(node)
                                                                node = null
                                                            }
                                                            stack.b(delegate)
                                                        }
                                                    }
                                                    delegate = delegate.f
                                                }
                                                if (count == 1) {
                                                    continue
                                                }
                                            }
                                            node = q1.f_2.f(stack)
                                        }
                                        val root = eventModifierNode.a_4
                                        // Same attachment check as in the properties pass; the
                                        // else branch has already confirmed attachment.
                                        check(root.m) { "visitChildren called on an unattached node" }
                                        val branches = H0.e_2(arrayOfNulls<p_2>(16))
                                        val firstChild = root.f
                                        if (firstChild == null) {
                                            q1.f_2.b(branches, root)
                                        } else {
                                            branches.b(firstChild)
                                        }
                                        while (branches.m()) {
                                            var branch: p_2? = branches.o(branches.c - 1) as p_2
                                            // As in the first pass, a branch lacking bit 0x400 in
                                            // d is passed to q1.f_2.b to add more entries;
                                            // otherwise its siblings are searched.
                                            if ((branch.d and 0x400) == 0) {
                                                q1.f_2.b(branches, branch)
                                            } else {
                                                while (branch != null) {
                                                    if ((branch.c and 0x400) != 0) {
                                                        var branchStack: H0.e_2<p_2>? = null
                                                        while (branch != null) {
                                                            if (branch is B_2) {
                                                                if (lastTarget != null) {
                                                                    multipleTargets = true
                                                                }
                                                                if (targetNodes.c(branch)) {
                                                                    eventTargets.a(branch)
                                                                    needsUpdate = false
                                                                }
                                                                lastTarget = branch
                                                            } else if ((branch.c and 0x400) != 0 && branch is n_2) {
                                                                var delegate = branch.o
                                                                var count = 0
                                                                while (delegate != null) {
                                                                    if ((delegate.c and 0x400) != 0) {
                                                                        count++
                                                                        if (count == 1) {
                                                                            branch = delegate
                                                                        } else {
                                                                            if (branchStack == null) {
                                                                                branchStack = H0.e_2(arrayOfNulls<p_2>(16))
                                                                            }
                                                                            if (branch != null) {
                                                                                branchStack.b(branch)
                                                                                branch = null
                                                                            }
                                                                            branchStack.b(delegate)
                                                                        }
                                                                    }
                                                                    delegate = delegate.f
                                                                }
                                                                if (count == 1) {
                                                                    continue
                                                                }
                                                            }
                                                            branch = q1.f_2.f(branchStack)
                                                        }
                                                        break
                                                    }
                                                    branch = branch.f
                                                }
                                            }
                                        }
                                        // The state is computed only when no visited target was in
                                        // targetNodes.
                                        if (needsUpdate) {
                                            val state = if (multipleTargets) {
                                                // With two or more targets the state comes from
                                                // g_2.o applied to the event node.
                                                g_2.o(eventNode)
                                            } else if (lastTarget != null) {
                                                // With one target its A0() state is used, falling
                                                // back to Inactive when that is null; with none the
                                                // state is Inactive.
                                                lastTarget.A0() ?: z_2.Inactive
                                            } else {
                                                z_2.Inactive
                                            }
                                            eventNode.a0(state)
                                        }
                                    }
                                }
                                slot = slot shr 8
                            }
                            if (slotCount != 8) {
                                break
                            }
                        }
                        if (group == eventLast) {
                            break
                        }
                        group++
                    }
                }
                eventNodes.b()
                // The third pass needs eventTargets from the event pass, so it runs last.
                val targetValues = targetNodes.b
                val targetMetadata = targetNodes.a
                val targetLast = targetMetadata.size - 2
                if (targetLast >= 0) {
                    var group = 0
                    while (true) {
                        var slot = targetMetadata[group]
                        if ((slot.inv() shl 7 and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            val slotCount = 8 - ((group - targetLast).inv() ushr 31)
                            for (index in 0 until slotCount) {
                                if ((slot and 0xffL) < 128L) {
                                    val target = targetValues[(group shl 3) + index] as B_2
                                    if (target.m) {
                                        // The state is read before and after D0() so the change
                                        // can be detected.
                                        val previousState = target.A0()
                                        target.D0()
                                        // g_2.z runs when D0 changed the state, or when the target
                                        // was recorded for an event node in the second pass, even
                                        // with no change.
                                        if (previousState != target.A0() || eventTargets.c(target)) {
                                            g_2.z(target)
                                        }
                                    }
                                }
                                slot = slot shr 8
                            }
                            if (slotCount != 8) {
                                break
                            }
                        }
                        if (group == targetLast) {
                            break
                        }
                        group++
                    }
                }
                // Both target sets are cleared only after the third pass has read them.
                targetNodes.b()
                eventTargets.b()
                // manager.b runs after all three sets are handled.
                manager.b.invoke()
                // Each set is checked with g(); a false result passes a message naming that set to
                // Bk.d_2.X.
                if (!propertiesNodes.g()) {
                    Bk.d_2.X("Unprocessed FocusProperties nodes")
                }
                if (!eventNodes.g()) {
                    Bk.d_2.X("Unprocessed FocusEvent nodes")
                }
                if (!targetNodes.g()) {
                    Bk.d_2.X("Unprocessed FocusTarget nodes")
                }
                Unit
            }
            2 -> {
                val focusOwner = receiver as androidx.compose.ui.focus.b_2
                // Selector 2 invokes c only when f reports Inactive.
                if (focusOwner.f.A0() == z_2.Inactive) {
                    focusOwner.c.invoke()
                }
                Unit
            }
            3 -> {
                // Selectors 3 to 15 each forward to one member of the receiver, either a static
                // helper taking it or an instance call.
                A_2.C(receiver as A_2)
                Unit
            }
            4 -> {
                A_2.y(receiver as A_2)
                Unit
            }
            5 -> {
                val feedView = receiver as A_2
                // z() runs only while e equals Started; selector 8 does the same.
                if (feedView.e == q_2.Started) {
                    feedView.z()
                }
                Unit
            }
            6 -> {
                A_2.A(receiver as A_2)
                Unit
            }
            7 -> {
                (receiver as A_2).F()
                Unit
            }
            8 -> {
                val feedView = receiver as A_2
                if (feedView.e == q_2.Started) {
                    feedView.z()
                }
                Unit
            }
            9 -> {
                (receiver as A_2).F()
                Unit
            }
            // Unlike its neighbours, this branch returns whatever M7.d_2.d gives for the view.
            10 -> M7.d_2.d(receiver as View)
            11 -> {
                (receiver as A_2).z()
                Unit
            }
            12 -> {
                (receiver as A_2).F()
                Unit
            }
            13 -> {
                A_2.I(receiver as A_2)
                Unit
            }
            14 -> {
                A_2.G(receiver as A_2)
                Unit
            }
            15 -> {
                A_2.E(receiver as A_2)
                Unit
            }
            // Selectors 16 and 17 behave the same.
            16 -> {
                (receiver as G_2).f()
                Unit
            }
            17 -> {
                (receiver as G_2).f()
                Unit
            }
            18 -> {
                val overlayOwner = receiver as g8.a_2
                // Selector 18 invokes e, then d with false; selector 19 invokes f, then d with
                // true.
                overlayOwner.a.e.invoke()
                overlayOwner.a.d.invoke(false)
                Unit
            }
            19 -> {
                val overlayOwner = receiver as g8.a_2
                overlayOwner.a.f.invoke()
                overlayOwner.a.d.invoke(true)
                Unit
            }
            20 -> {
                val threadName = Thread.currentThread().name
                // The prefix match is case-sensitive; selectors 20 and 21 return this Boolean
                // instead of Unit.
                threadName.startsWith("Firebase Background Thread #", false)
            }
            21 -> {
                val threadName = Thread.currentThread().name
                threadName.startsWith("Firebase Blocking Thread #", false)
            }
            22 -> {
                // Returns true when off the main thread; Looper.isCurrentThread exists only from
                // API 23.
                if (Build.VERSION.SDK_INT >= 23) {
                    !Looper.getMainLooper().isCurrentThread
                } else {
                    // On a thread without a looper, myLooper() is null, so the result is true.
                    Looper.getMainLooper() != Looper.myLooper()
                }
            }
            23 -> {
                (receiver as e0_2).d.E(true)
                Unit
            }
            24 -> {
                (receiver as e0_2).d.E(false)
                Unit
            }
            25 -> {
                (receiver as e0_2).d.E(false)
                Unit
            }
            26 -> {
                val view = receiver as View
                var captureSession: u1.d_2? = null
                val sdkInt = Build.VERSION.SDK_INT
                // On API 30 and later, u1.g_2.a is called with the view and 1 before the session
                // lookup.
                if (sdkInt >= 30) {
                    u1.g_2.a(view, 1)
                }
                if (sdkInt >= 29) {
                    // From API 29 the session may be null, and then null is returned; below 29 the
                    // result is always null.
                    val session = u1.f_2.a(view)
                    if (session != null) {
                        captureSession = u1.d_2(session, view)
                    }
                }
                captureSession
            }
            27 -> {
                val composeView = receiver as AndroidComposeView
                // clearFocus runs when the view or any descendant holds focus.
                if (composeView.isFocused || composeView.hasFocus()) {
                    composeView.clearFocus()
                }
                Unit
            }
            // Selector 28 returns the result of w().
            28 -> (receiver as AndroidComposeView).w()
            else -> {
                // Every other selector, including negative values, treats the receiver as x7.a_2,
                // invokes o and then calls n with false.
                val overlayOwner = receiver as x7.a_2
                overlayOwner.a.o.invoke()
                overlayOwner.a.n.invoke(false)
                Unit
            }
        }
    }
}
