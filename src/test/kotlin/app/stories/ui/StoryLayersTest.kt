/*
 * Adds each story layer view to the home screen's content root in turn and drives it with clicks
 * and input. The views are StoryCardView's comment form, the two-choice ActionBar,
 * LayerRenderable's panel, ToastSheet and ShareSheet. Callbacks are recorded in lists or counters.
 * The main looper is idled for one second wherever a view animates or hides itself after a delay.
 * The card and the toast refuse blank input, the bar takes only its first choice, and a disabled
 * share sheet offers only its close option.
 */
package app.stories.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import app.locale.LocaleStrings
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.start.AppLauncher
import com.fentavio.peltedor.PeltedorLayoutDirection
import com.fentavio.peltedor.ShareType
import com.fentavio.peltedor.StoryType
import com.fentavio.peltedor.config.PeltedorShareConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import share.ShareSheet
import toast.ToastSheet
import java.util.concurrent.TimeUnit

/** Story layers over the home screen: the comment card, the two-option bar, the panel layer, the toast and the share sheet. */
@RunWith(RobolectricTestRunner::class)
class StoryLayersTest {
    @After
    fun close() = AppLauncher.closeAll()

    @Test
    fun layersReactToTapsAndRefuseEmptyInput() {
        val home = AppLauncher.start(Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)).get()
        val root = home.findViewById<ViewGroup>(android.R.id.content)

        val card = StoryCardView(home)
        val sent = mutableListOf<String>()
        var ended = 0
        card.setOnCommentSent { sent += it; Unit }
        card.setOnUserInteractionEnded { ended++; Unit }
        root.addView(card)
        // The comment button opens the input before anything is typed.
        StoryCardView.getCommentButton(card).performClick()
        assertTrue(card.isCommentOpen)
        // send() returns false for the empty input and reports nothing.
        assertFalse(card.send()) // blank comment is not sent
        // Surrounding spaces are trimmed before sending, giving "to the moon".
        StoryCardView.getCommentInput(card).setText("  to the moon ")
        StoryCardView.getSendButton(card).performClick()
        // Lets the closing animation and posted callbacks run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(listOf("to the moon"), sent)
        assertFalse(card.isCommentOpen)
        assertEquals("", StoryCardView.getCommentInput(card).text.toString())
        // Closing after a send reports the end of the interaction exactly once.
        assertEquals(1, ended)

        val picked = mutableListOf<Int>()
        val bar = ActionBar(home, "Bull", "Bear").apply { setOnSelected { picked += it; Unit } }
        root.addView(bar)
        (bar.getChildAt(1) as Button).performClick()
        (bar.getChildAt(0) as Button).performClick() // a second vote changes nothing
        // Only the first pick, option 1, is reported; the later click on option 0 is ignored.
        assertEquals(listOf(1), picked)

        val layer = LayerRenderable(home)
        root.addView(layer)
        // The primary button toggles the panel: the first click opens it and shows the content
        // view.
        LayerRenderable.getPrimaryButton(layer).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(layer.panelOpen)
        assertEquals(View.VISIBLE, LayerRenderable.getContentView(layer).visibility)
        LayerRenderable.getPrimaryButton(layer).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(layer.panelOpen)
        assertEquals(View.GONE, LayerRenderable.getContentView(layer).visibility)
        // After closing, the layer is idle and its secondary button can be used again.
        assertTrue(layer.isIdle && LayerRenderable.getSecondaryButton(layer).isEnabled)

        val toast = ToastSheet(home)
        root.addView(toast)
        // A blank message leaves the toast hidden.
        toast.onShowToast?.invoke(" ", 500)
        assertEquals(View.GONE, toast.visibility)
        toast.onShowToast?.invoke("Added to cart", 500)
        assertEquals(View.VISIBLE, toast.visibility)
        // The 500 ms duration passes within the second of idling, so the toast hides again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(View.GONE, toast.visibility)

        // The URL set here is what the link option hands to onShare.
        val config = PeltedorShareConfig.Builder().setShareUrl("https://stories.example/g/7").build()
        val shared = mutableListOf<String>()
        val sheet = ShareSheet(ShareType.Link, StoryType.values().first(), home, config, PeltedorLayoutDirection.LTR, LocaleStrings(home))
            .apply { hasCloseButton = false; onShare = { shared += it } }
        sheet.show()
        // A Link sheet shows two options, and the one at index 1 shares the URL.
        assertEquals(2, sheet.options.childCount)
        (sheet.options.getChildAt(1) as Button).performClick()
        assertEquals(listOf("https://stories.example/g/7"), shared)
        // A Disabled sheet is built with no story type, layout direction or strings.
        val disabled = ShareSheet(ShareType.Disabled, null, home, config, null, null)
        // A Disabled sheet exposes no link.
        assertNull(disabled.link)
        disabled.show()
        assertEquals(1, disabled.options.childCount) // only Close
    }
}
