/*
 * Builds a story config and an InteractiveSheetDialog over the home screen and checks both. The
 * config assertions expect the builders to normalise their inputs and to refuse a section of 0.
 * The sheet is shown with "Buy now" as its button text and a dismiss callback that counts calls.
 * Its view tree is walked for texts, and then the sheet is dismissed. After dismissal the callback
 * has run once and the root layout holds no children.
 */
package app.dispatch2

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import app.locale.LocaleStrings
import app.peltedor.ui3.DimenConverter
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.start.AppLauncher
import com.fentavio.peltedor.config.PeltedorConfig
import com.fentavio.peltedor.config.styling.bar.PeltedorBarStyling
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The stories' interactive product sheet over the home screen, and the story bar's config it reads. */
@RunWith(RobolectricTestRunner::class)
class InteractiveSheetDialogTest {
    @After
    fun close() = AppLauncher.closeAll()

    @Test
    fun sheetShowsItsTextAndButtonAndReportsItsDismissal() {
        val home = AppLauncher.start(Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)).get()
        // The screen rect is set from the activity before any sheet sizes itself.
        DimenConverter.initScreenRect(home)
        val config = PeltedorConfig.Builder()
            .setLabels(setOf(" V2 ", "Free"))
            .setLocale("en_US")
            .setBarStyling(PeltedorBarStyling.Builder().setHorizontalEdgePadding(-4).setHorizontalPaddingBetweenItems(12).build())
            .build()
        // the labels are trimmed and lower-cased, the locale split, a negative padding kept at 0
        assertEquals(setOf("v2", "free"), config.labels)
        assertEquals("en", config.language)
        assertEquals("US", config.country)
        assertEquals(0, config.bar.horizontalEdgePadding)
        // The bar styling builder refuses a section of 0 in the setter itself, before build is
        // reached.
        assertThrows(IllegalArgumentException::class.java) { PeltedorBarStyling.Builder().setSection(0) }

        var dismissed = 0
        // The lambda counts dismissals so the run can check that it fires exactly once.
        val sheet = InteractiveSheetDialog(home, config, "Buy now", { dismissed++ }, LocaleStrings(home))
        sheet.show()
        // Runs the work that show() posted to the main thread, so the sheet is showing and filled
        // before it is inspected.
        Robolectric.flushForegroundThreadScheduler()
        assertTrue(sheet.isShowing)
        val texts = mutableListOf<String>()
        // Recursively gathers the text of every TextView under a view, depth first.
        fun collect(view: android.view.View) {
            if (view is TextView) texts += view.text.toString()
            if (view is android.view.ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(sheet.rootLayout)
        assertTrue(texts.toString(), "Buy now" in texts)
        assertTrue(texts.toString(), texts.any { it.startsWith("Your pick is ready") })
        // The second child of the root layout is expected to be the action button.
        assertTrue(sheet.rootLayout.getChildAt(1) is Button)

        sheet.dismiss()
        assertFalse(sheet.isShowing)
        assertEquals(1, dismissed)
        // Dismissal empties the root layout as well as hiding the sheet.
        assertEquals(0, sheet.rootLayout.childCount)
    }
}
