/*
 * Opens SelectCurrencyActivity as the plus menu does, and waits for Bitcoin so the list has rows.
 * It then focuses the search field and raises the keyboard through the shadowed
 * InputMethodManager, checking that it is up. The list is given an explicit 1080x1920 measure and
 * layout so it has bounds for the touches. drag then feeds it a down, five moves and an up, and
 * after the main looper idles the keyboard must be hidden.
 */
package com.fenmetix.crypto.select_currency

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.select_currency.currency_loader.UserCurrenciesAndBaseListLoader
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The coin picker (as the plus menu's "add manually" opens it): while the search field has the keyboard up, a drag
 * of the list closes the keyboard (app.news.ScrollDispatcher kind 2).
 */
@RunWith(RobolectricTestRunner::class)
class CurrencyPickerDragTest {

    @Before
    fun setUp() {
        PortfolioTestSupport.startFresh()
    }

    @After
    fun tearDown() {
        AppLauncher.closeAll()
        PortfolioTestSupport.finish()
    }

    @Test
    fun draggingTheListClosesTheKeyboard() {
        val intent = SelectCurrencyActivity.createIntent(RuntimeEnvironment.getApplication(), UserCurrenciesAndBaseListLoader(), true)
        val picker = PortfolioTestSupport.start(intent) as SelectCurrencyActivity
        // await returns silently after about 10 s; the rows must be there for the drag to move the
        // list.
        CurrencyPickerSupport.await(picker, "Bitcoin (BTC)")
        val imm = picker.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        val search = picker.findViewById<EditText>(R.id.select_currency_search)
        search.requestFocus()
        // Robolectric keeps the activity's focused view apart from the views' own focus.
        shadowOf(picker).setCurrentFocus(search)
        imm.showSoftInput(search, InputMethodManager.SHOW_IMPLICIT)
        // This checks the keyboard is up first, so the false check at the end shows that the drag
        // closed it.
        assertTrue(shadowOf(imm).isSoftInputVisible)

        val list = picker.findViewById<RecyclerView>(R.id.select_currency_list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // The finger moves up 1200 px, from y 1500 to y 300, which scrolls the rows upward.
        drag(list, 1500f, 300f)
        // Runs whatever the drag posted to the main looper before the keyboard state is read.
        ShadowLooper.idleMainLooper()
        assertFalse(shadowOf(imm).isSoftInputVisible)
    }

    /** A finger put down at [fromY], moved in steps to [toY] and lifted. */
    private fun drag(view: View, fromY: Float, toY: Float) {
        val down = SystemClock.uptimeMillis()
        // x = 540 is the horizontal middle of the 1080-pixel layout; every event in the gesture
        // shares the same downTime.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 540f, fromY, 0))
        for (step in 1..5) {
            // The moves are spaced evenly: step 1 gives 1500 + (-1200)·1/5 = 1260, and step 5
            // lands exactly on toY = 300.
            val y = fromY + (toY - fromY) * step / 5
            // Each move is stamped 16 ms after the previous one, so the last move comes at +80 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16L, MotionEvent.ACTION_MOVE, 540f, y, 0))
        }
        // The lift comes at +100 ms, at toY, after the last move.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100L, MotionEvent.ACTION_UP, 540f, toY, 0))
    }
}
