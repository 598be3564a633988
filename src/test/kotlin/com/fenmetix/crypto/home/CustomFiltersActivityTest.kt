/*
 * Exercises the custom filter editor end to end: choosing a property and a condition in value
 * pickers, typing a number, and saving into Realm. Each picker is built as a real activity from
 * the intent the editor started, and its result is passed back by hand. The saving test checks
 * that incomplete input is refused and stores nothing. It then saves a filter, reads it back by
 * the returned id and reopens the editor on that id. A second test shows that an id unknown to
 * Realm opens a blank new filter.
 */
package com.fenmetix.crypto.home

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.activities.CustomFiltersActivity
import com.fenmetix.crypto.activities.ValuePickerActivity
import com.fenmetix.crypto.models.Filter
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CustomFiltersActivityTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
    }

    /** Opens the picker the row starts, taps the value at [position] and hands its result back to [screen]. */
    private fun pick(screen: CustomFiltersActivity, row: Int, position: Int) {
        screen.findViewById<android.view.View>(row).performClick()
        // The row's click must have started an activity for result; that intent both builds the
        // picker and pairs the result with its request in `receiveResult`.
        val started = shadowOf(screen).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(ValuePickerActivity::class.java, started.intent).setup().get()
        // The picker's list is taken as the first child of the content view.
        val list = picker.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        list.performItemClick(null, position, position.toLong())
        val result = shadowOf(picker)
        // A tap on an item must finish the picker, or no result would be ready to hand back.
        assertTrue(picker.isFinishing)
        shadowOf(screen).receiveResult(started.intent, result.resultCode, result.resultIntent)
    }

    /** A filter built from the pickers and a typed number is stored and shows again when the screen reopens on it. */
    @Test
    fun savesFilterAndReopensIt() {
        val screen = Robolectric.buildActivity(CustomFiltersActivity::class.java).setup().get()
        // The count before saving lets the test prove that refused adds store nothing.
        val before = Realm.getDefaultInstance().where(Filter::class.java).findAll().size

        screen.findViewById<android.view.View>(R.id.action_activity_custom_filters_add).performClick()
        // With no field chosen yet, add is refused with the all-fields-required toast.
        assertEquals(screen.getString(R.string.message_all_fields_required), ShadowToast.getTextOfLatestToast())

        // The picker position and the stored value differ: position 3 shows "Price" and is saved
        // as property 4, while position 1 shows "Less than" and is saved as condition 1 (checked
        // further down).
        pick(screen, R.id.action_activity_custom_filters_first_filter, 3)
        pick(screen, R.id.action_activity_custom_filters_second_filter, 1)
        assertEquals("Price", screen.findViewById<TextView>(R.id.label_activity_custom_filters_property_value).text.toString())
        assertEquals("Less than", screen.findViewById<TextView>(R.id.label_activity_custom_filters_condition_value).text.toString())
        // a picker closed with back picks nothing
        screen.findViewById<android.view.View>(R.id.action_activity_custom_filters_second_filter).performClick()
        // A cancelled result with a null intent must leave the chosen condition unchanged.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals("Less than", screen.findViewById<TextView>(R.id.label_activity_custom_filters_condition_value).text.toString())

        val number = screen.findViewById<EditText>(R.id.label_activity_custom_filters_number_value)
        // A lone "-" is not accepted as a number, so add is refused even though both pickers are
        // set.
        number.setText("-")
        // Resetting the toast makes sure the one checked next comes from this click and not from
        // the first refused add.
        ShadowToast.reset()
        screen.findViewById<android.view.View>(R.id.action_activity_custom_filters_add).performClick()
        assertEquals(screen.getString(R.string.message_all_fields_required), ShadowToast.getTextOfLatestToast())
        assertEquals(before, Realm.getDefaultInstance().where(Filter::class.java).findAll().size)

        number.setText("1500")
        screen.findViewById<android.view.View>(R.id.action_activity_custom_filters_add).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The saved filter's identifier comes back in the result intent under EXTRA_KEY_FILTER_ID.
        val id = shadowOf(screen).resultIntent.getStringExtra("EXTRA_KEY_FILTER_ID")!!
        val saved = Realm.getDefaultInstance().where(Filter::class.java).equalTo("identifier", id).findFirst()!!
        assertEquals(4, saved.property)
        assertEquals(1, saved.condition)
        assertEquals(1500.0, saved.number, 0.0)

        val reopened = Robolectric.buildActivity(CustomFiltersActivity::class.java,
            Intent().putExtra("EXTRA_KEY_FILTER_ID", id)).setup().get()
        assertEquals("Price", reopened.findViewById<TextView>(R.id.label_activity_custom_filters_property_value).text.toString())
        assertEquals("Less than", reopened.findViewById<TextView>(R.id.label_activity_custom_filters_condition_value).text.toString())
        // The reopened field shows formatted text, so it is parsed back with `parsePrice` and
        // compared as 1500.0.
        assertEquals(1500.0, com.fenmetix.crypto.util.FormatterUtils.parsePrice(
            reopened.findViewById<EditText>(R.id.label_activity_custom_filters_number_value).text.toString()), 0.0)
    }

    /** An unknown filter id opens an empty editor for a new filter. */
    @Test
    fun unknownIdStartsNewFilter() {
        val screen = Robolectric.buildActivity(CustomFiltersActivity::class.java,
            Intent().putExtra("EXTRA_KEY_FILTER_ID", "no-such-filter")).setup().get()
        // -1 marks an unset property; the editor also makes a fresh identifier instead of adopting
        // the unknown one.
        assertEquals(-1, screen.filter.property)
        assertTrue(screen.filter.identifier != "no-such-filter")
        assertNull(Realm.getDefaultInstance().where(Filter::class.java).equalTo("identifier", "no-such-filter").findFirst())
    }
}
