// The rest of ViewRunnable (src/main/java/app/exitprice/ViewRunnable.kt holds kinds 0 WheelView, 1 CustomAlertsRecycler,
// 6 ProfitLossTextView, 8 IntConsumer, 13 ViewPager2 and the default, the alerts list's custom page): the
// other kinds. No built file posts them, and what each reads is in no file:
// 2 PeltedorVerticalFeedView.updateProgressBars (static; the built PeltedorVerticalFeedView2's is a private member);
// 3 SideSheetBehavior's R8 members p/z (the library's view reference and settle call, not public);
// 4 app.deferred.DeferredIntAction; 5 and 7 app.playback.AudioFocusManager/AudioFocusHolder, PlayerFocusCallback,
// app.player.PlayerListener, app.audio.PlaybackAttributes, app.util.HashUtils (media player focus internals);
// 9 and 10 androidx.camera.core.impl.j_2/L_2, app.camera.CaptureSession (CameraX internals);
// 11 app.peltedor.StoryGroupRecyclerView; 12 PeltedorGroupView.highlightItem.
// Each goes back into run()'s when once it compiles; then this file is deleted.
package app.exitprice

import android.view.View
import androidx.camera.core.impl.L_2
import androidx.camera.core.impl.j_2
import androidx.recyclerview.widget.RecyclerView
import app.audio.PlaybackAttributes
import app.camera.CaptureSession
import app.deferred.DeferredIntAction
import app.playback.AudioFocusHolder
import app.playback.AudioFocusManager
import app.playback.PlayerFocusCallback
import app.player.PlayerListener
import app.brinonex.PeltedorVerticalFeedView
import app.peltedor.StoryGroupRecyclerView
import app.peltedor.ui4.PeltedorGroupView
import app.util.HashUtils
import com.google.android.material.sidesheet.SideSheetBehavior

/**
 * firstVarInt is the one argument each branch uses and type picks the branch; this when has no
 * else, so an unlisted type does nothing.
 */
class ViewRunnable(
    @JvmField val firstVarInt: Int,
    @JvmField val type: Int,
    @JvmField val obj: Any?
) : Runnable {
    override fun run() {
        when (type) {
            2 -> {
                // The view and the index go to a helper called on the PeltedorVerticalFeedView
                // class rather than to a member of the view.
                PeltedorVerticalFeedView.updateProgressBars(obj as PeltedorVerticalFeedView, firstVarInt)
            }
            3 -> {
                val behavior = obj as SideSheetBehavior<*>
                // If the reference read from the behavior yields null, the branch ends without the
                // second call; otherwise that view, firstVarInt and false are passed on.
                val view = behavior.p.get() as View?
                if (view != null) {
                    behavior.z(view, firstVarInt, false)
                }
            }
            4 -> {
                (obj as DeferredIntAction).perform(firstVarInt)
            }
            5 -> {
                // A holder whose manager is not an AudioFocusManager throws ClassCastException
                // here.
                val manager = (obj as AudioFocusHolder).manager as AudioFocusManager
                val focusChange = firstVarInt
                // Outcomes by firstVarInt: 1 sets state 2, then calls updatePlayWhenReady(1, 1,
                // current playWhenReady) on the callback's player; -1 calls it with (-1, 2),
                // abandons focus and sets state 1; -2 calls it with (0, 1) and sets state 3; -3
                // only sets state 4; any other value reaches only the call with the unknown-type
                // message.
                if (focusChange != -3 && focusChange != -2) {
                    if (focusChange != -1) {
                        if (focusChange != 1) {
                            com.google.android.gms.internal.mlkit_vision_barcode.b_2.w(
                                focusChange,
                                "Unknown focus change type: ",
                                "AudioFocusManager"
                            )
                        } else {
                            manager.setFocusState(2)
                            // With no callback the player step is skipped, but the state still
                            // changes.
                            val callback = manager.playerControl as PlayerFocusCallback?
                            if (callback != null) {
                                val player = callback.player
                                player.updatePlayWhenReady(1, 1, player.playWhenReady)
                            }
                        }
                    } else {
                        val callback = manager.playerControl as PlayerFocusCallback?
                        if (callback != null) {
                            val player = callback.player
                            player.updatePlayWhenReady(-1, 2, player.playWhenReady)
                        }
                        manager.abandonFocus()
                        manager.setFocusState(1)
                    }
                } else if (focusChange != -2) {
                    manager.setFocusState(4)
                } else {
                    val callback = manager.playerControl as PlayerFocusCallback?
                    if (callback != null) {
                        val player = callback.player
                        player.updatePlayWhenReady(0, 1, player.playWhenReady)
                    }
                    manager.setFocusState(3)
                }
            }
            7 -> {
                val manager = (obj as AudioFocusHolder).manager as AudioFocusManager
                val focusChange = firstVarInt
                // Same values, different outcomes: 1 sets state 1 and calls updatePlayWhenReady(1,
                // 1); -1 calls updatePlayWhenReady and abandons focus but sets no state; -2 calls
                // it and sets state 2; -3 follows -2 only when attributes has contentType 1, and
                // otherwise just sets state 3.
                if (focusChange != -3 && focusChange != -2) {
                    if (focusChange != -1) {
                        if (focusChange != 1) {
                            HashUtils.logWarning(focusChange, "Unknown focus change type: ", "AudioFocusManager")
                        } else {
                            manager.setFocusState(1)
                            val listener = manager.playerControl as PlayerListener?
                            if (listener != null) {
                                val player = listener.player
                                player.updatePlayWhenReady(1, 1, player.playWhenReady)
                            }
                        }
                    } else {
                        val listener = manager.playerControl as PlayerListener?
                        if (listener != null) {
                            val player = listener.player
                            val playWhenReady = player.playWhenReady
                            // The second argument depends on playWhenReady, with true giving 2 and
                            // false giving 1, and the third always repeats the current value.
                            player.updatePlayWhenReady(-1, if (!playWhenReady) 1 else 2, playWhenReady)
                        }
                        manager.abandonFocus()
                    }
                } else {
                    if (focusChange != -2) {
                        val attributes = manager.attributes as PlaybackAttributes?
                        if (!(attributes != null && attributes.contentType == 1)) {
                            manager.setFocusState(3)
                            return
                        }
                    }
                    val listener = manager.playerControl as PlayerListener?
                    if (listener != null) {
                        val player = listener.player
                        val playWhenReady = player.playWhenReady
                        player.updatePlayWhenReady(0, if (playWhenReady) 2 else 1, playWhenReady)
                    }
                    manager.setFocusState(2)
                }
            }
            9 -> {
                (obj as j_2).a(firstVarInt)
            }
            10 -> {
                // obj must be a LinkedHashSet of CaptureSession, so sessions are visited in
                // insertion order.
                val sessions = obj as LinkedHashSet<CaptureSession>
                for (session in sessions) {
                    // Only firstVarInt 5 does any work; any other value walks the set without
                    // effect.
                    if (firstVarInt == 5) {
                        // Holding the session's lock makes the closed check, closeWithError and
                        // the surface loop one step relative to other code synchronized on the
                        // same lock.
                        synchronized(session.lock) {
                            // Sessions that are not closed, or whose list is null, are left
                            // untouched.
                            if (session.isClosed() && session.list != null) {
                                session.closeWithError("Close DeferrableSurfaces for CameraDevice error.")
                                for (surface in session.list as List<L_2>) {
                                    surface.a()
                                }
                            }
                        }
                    }
                }
            }
            11 -> {
                val view: RecyclerView = obj as StoryGroupRecyclerView
                // With no adapter attached, the insert notice is skipped.
                view.adapter?.notifyItemInserted(firstVarInt)
            }
            12 -> {
                // As with type 2, the view and the index go to a helper called on the class.
                PeltedorGroupView.highlightItem(obj as PeltedorGroupView, firstVarInt)
            }
        }
    }
}
