/*
 * Checks under Robolectric that StoryGroupItemView picks its ring from a group's seen flag. A seen
 * group, an unseen group and a null group are each bound into a view attached to a live
 * HomeActivity, and the background resource of each view's layoutPeltedor is compared in that
 * order.
 */
package app.story

import android.content.Intent
import android.view.ViewGroup
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.start.AppLauncher
import com.fentavio.peltedor.StoryGroup
import com.fentavio.peltedor.StoryGroupType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's own story-bar icon rings a seen group grey, an unseen one (or a group still loading) blue. */
@RunWith(RobolectricTestRunner::class)
class StoryGroupItemViewTest {
    @After
    fun close() = AppLauncher.closeAll()

    /**
     * Only the id, its name and the seen flag vary, and every other argument is a fixed empty or
     * default value, so the ring can differ only by seen.
     */
    private fun group(id: String, seen: Boolean) = StoryGroup(
        id, "Group $id", null, null, null, 0, seen, emptyList(), false, StoryGroupType.Default, null, null, false,
    )

    @Test
    fun ringFollowsSeenState() {
        val home = AppLauncher.start(Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)).get()
        val items = listOf(group("a", seen = true), group("b", seen = false), null).map { g ->
            StoryGroupItemView(home).also { home.findViewById<ViewGroup>(android.R.id.content).addView(it); it.populateView(g) }
        }
        // createdFromResId gives the drawable resource each background was inflated from, so
        // resource ids are compared rather than drawables.
        val rings = items.map { shadowOf(it.findViewById<ViewGroup>(R.id.layoutPeltedor).background).createdFromResId }
        assertEquals(listOf(R.drawable.selector_story_item_seen, R.drawable.selector_story_item, R.drawable.selector_story_item), rings)
    }
}
