package app.exitprice

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.camera.core.impl.L_2
import androidx.camera.core.impl.j_2
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import alerts2.AlertListViewModel
import app.analytics.AppPreferences
import app.audio.PlaybackAttributes
import app.camera.CaptureSession
import app.deferred.DeferredIntAction
import app.playback.AudioFocusHolder
import app.playback.AudioFocusManager
import app.playback.PlayerFocusCallback
import app.player.PlayerListener
import app.brinonex.CustomAlertsRecycler
import app.brinonex.PeltedorVerticalFeedView
import app.peltedor.StoryGroupRecyclerView
import app.peltedor.ui4.PeltedorGroupView
import app.util.HashUtils
import com.fenmetix.crypto.home.alerts.AlertsListFragment
import com.fenmetix.crypto.home.alerts.custom_alerts.fragment.CustomAlertsFragment
import com.fenmetix.crypto.usergoal.custom_view.WheelView
import com.fenmetix.crypto.util.widgets.ProfitLossTextView
import com.google.android.material.sidesheet.SideSheetBehavior
import java.util.function.IntConsumer

/**
 * Runs one of several posted actions, chosen by [type], on [obj] with [firstVarInt] as argument.
 */
class ViewRunnable(
    @JvmField val firstVarInt: Int,
    @JvmField val type: Int,
    @JvmField val obj: Any?
) : Runnable {
    /**
     * The firstVarInt meaning depends on type: index, color or focus change code.
     */
    override fun run() {
        when (type) {
            0 -> {
                val wh = obj as WheelView
                // The target scroll offset is the index times the row height; for example, index 3
                // with 40 px rows scrolls to 120.
                wh.smoothScrollTo(0, firstVarInt * wh.itemHeight)
            }
            1 -> {
                val recycler: RecyclerView = obj as CustomAlertsRecycler
                recycler.adapter?.notifyItemInserted(firstVarInt)
            }
            2 -> {
                PeltedorVerticalFeedView.updateProgressBars(obj as PeltedorVerticalFeedView, firstVarInt)
            }
            3 -> {
                val behavior = obj as SideSheetBehavior<*>
                val view = behavior.p.get() as View?
                if (view != null) {
                    behavior.z(view, firstVarInt, false)
                }
            }
            4 -> {
                (obj as DeferredIntAction).perform(firstVarInt)
            }
            5 -> {
                // Codes -3, -2 and -1 are losses and 1 is a gain; any other code only logs a
                // warning.
                val manager = (obj as AudioFocusHolder).manager as AudioFocusManager
                val focusChange = firstVarInt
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
                            // Player updates are skipped when no callback is attached, but the
                            // focus state still changes.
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
                        // On a permanent loss (-1), focus is given up before the state is set.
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
            6 -> {
                val p = obj as ProfitLossTextView
                val firstTintedDrawable = p.compoundDrawables[0]
                // Only the first compound drawable is tinted; it may be null.
                firstTintedDrawable?.setColorFilter(
                    PorterDuffColorFilter(
                        firstVarInt,
                        PorterDuff.Mode.SRC_IN
                    )
                )
            }
            // Same codes as type 5, but with different state numbers and a playWhenReady-dependent
            // argument.
            7 -> {
                val manager = (obj as AudioFocusHolder).manager as AudioFocusManager
                val focusChange = firstVarInt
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
            8 -> {
                val drawer = obj as IntConsumer
                drawer.accept(firstVarInt)
            }
            9 -> {
                (obj as j_2).a(firstVarInt)
            }
            10 -> {
                val sessions = obj as LinkedHashSet<CaptureSession>
                for (session in sessions) {
                    // Sessions are closed only when the code is 5; any other code leaves them
                    // untouched.
                    if (firstVarInt == 5) {
                        // Holds the session lock so the closed check and surface cleanup happen
                        // together.
                        synchronized(session.lock) {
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
                view.adapter?.notifyItemInserted(firstVarInt)
            }
            12 -> {
                PeltedorGroupView.highlightItem(obj as PeltedorGroupView, firstVarInt)
            }
            13 -> {
                (obj as ViewPager2).setCurrentItem(firstVarInt)
            }
            else -> {
                // Any unmatched type is treated as the alerts list; firstVarInt is the page index
                // in pagerAdapter.fragments.
                val alertsFragment = obj as AlertsListFragment
                val fragment = alertsFragment.pagerAdapter.fragments[firstVarInt] as CustomAlertsFragment
                val result = (fragment.alertListViewModel() as AlertListViewModel).filterResult.value as Pair<*, *>?
                if (result != null) {
                    val alerts = result.first as List<*>?
                    if (alerts != null && !alerts.isEmpty()) {
                        fragment.refreshAlerts()
                        return
                    }
                }
                val binding = fragment.binding
                val animation = AppPreferences.createSlideAnimation(fragment.requireContext())
                (binding.titleView as LinearLayoutCompat).startAnimation(animation)
            }
        }
    }
}
