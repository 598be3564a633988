/*
 * Transforms each value emitted to it before passing it to a downstream collector, and kind, fixed
 * at construction, chooses the conversion. Kind 0 unwraps confirmed values and turns error or
 * unexpected states into exceptions. Kind 1 filters by type, and kinds 2 and 3 turn a packed or
 * constraint value into a q5.i_2 or drop it. Kind 4 rewraps an event with start and completion
 * hooks, and any other kind forwards a non-null field.
 */
package datastore.impl

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class MappingCollector(collector: FlowCollector<Any?>, kind: Int) : FlowCollector<Any?> {
    private val downstream: FlowCollector<Any?> = collector
    private val kind: Int = kind

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // An error state is surfaced by throwing the Throwable it carries, so collection
                // fails with that cause.
                if (value is DefiRepository) {
                    throw value.error
                }
                // Only ConfirmationCallback reaches downstream; BadgeSettings and StoryGroupItem
                // raise IllegalStateException and every other type throws F5.a_2(2), so kind 0
                // never drops a value silently.
                if (value is ConfirmationCallback) {
                    downstream.emit(value.value)
                } else if (value is BadgeSettings || value is StoryGroupItem) {
                    throw IllegalStateException(
                        "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542",
                    )
                } else {
                    throw F5.a_2(2)
                }
            }
            1 -> {
                // Values of any other type are dropped without error.
                if (value is O4.b_2) {
                    downstream.emit(value)
                }
            }
            2 -> {
                val packed = (value as X0.e_2).a
                var size2: q5.i_2? = null
                // Packed value of an unspecified size.
                if (packed == 9205357640488583168L) {
                    size2 = q5.i_2.c
                } else {
                    app.adapter2.A_2.b
                    // Both components must be at least 0.5 for a result; for example, 0.4 in
                    // either one leaves size2 null, so nothing is emitted.
                    if (X0.e_2.d(packed) >= 0.5f && X0.e_2.b(packed) >= 0.5f) {
                        val width = X0.e_2.d(packed)
                        // A non-finite component (infinite or NaN) becomes q5.b_2.a instead of
                        // being passed to dn.a_2.h0.
                        val obj: q5.c_2 = if (!width.isInfinite() && !width.isNaN()) {
                            q5.a_2(dn.a_2.h0(X0.e_2.d(packed)))
                        } else {
                            q5.b_2.a
                        }
                        val height = X0.e_2.b(packed)
                        val responsive: q5.c_2 = if (!height.isInfinite() && !height.isNaN()) {
                            q5.a_2(dn.a_2.h0(X0.e_2.b(packed)))
                        } else {
                            q5.b_2.a
                        }
                        size2 = q5.i_2(obj, responsive)
                    }
                }
                if (size2 != null) {
                    downstream.emit(size2)
                }
            }
            3 -> {
                val constraints = (value as M1.a_2).a
                app.adapter2.A_2.b
                var size22: q5.i_2? = null
                // When M1.a_2.k holds, size22 stays null and nothing is emitted; otherwise each
                // side falls back to q5.b_2.a when its check (d before h, c before g) fails.
                if (!M1.a_2.k(constraints)) {
                    val width: q5.c_2 = if (M1.a_2.d(constraints)) {
                        q5.a_2(M1.a_2.h(constraints))
                    } else {
                        q5.b_2.a
                    }
                    size22 = q5.i_2(width,
                        if (M1.a_2.c(constraints)) q5.a_2(M1.a_2.g(constraints)) else q5.b_2.a)
                }
                if (size22 != null) {
                    downstream.emit(size22)
                }
            }
            4 -> {
                // The event's flow is wrapped so the start and completion hooks run around each
                // collection of it, and the other fields come from the event.
                val event = value as app.replay.capture.N_2
                downstream.emit(app.replay.capture.N0_2(
                    event.c.e
                        .onStart(app.replay.capture.M(event, null))
                        .onCompletion(f.i_2(1, null, event)),
                    event.b.b,
                    event.b.c,
                    io.F_2(event, 7),
                ))
            }
            else -> {
                // A null b is skipped, so downstream sees only non-null values.
                val second = (value as Mm.m_2).b
                if (second != null) {
                    downstream.emit(second)
                }
            }
        }
    }
}
