/*
 * Checks that Input2faActivity returns the typed code with RESULT_OK as soon as the sixth digit is
 * entered, with no button, and that five digits keep it open.
 */
package com.fenmetix.crypto.login

import android.app.Activity
import android.widget.EditText
import com.fenmetix.crypto.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Input2faActivityTest {

    @Test
    fun codeGoesBackOnlyOnceSixDigitsAreTyped() {
        val activity = Robolectric.buildActivity(Input2faActivity::class.java,
            Input2faActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication())).setup().get()
        val input = activity.findViewById<EditText>(R.id.input_2fa_code)

        input.setText("12345")
        assertFalse(activity.isFinishing)

        input.setText("123456")
        // Typing alone finishes the activity. get2faFromData reads the code back out of the result
        // intent.
        assertTrue(activity.isFinishing)
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("123456", Input2faActivity.get2faFromData(result.resultIntent))
    }
}
