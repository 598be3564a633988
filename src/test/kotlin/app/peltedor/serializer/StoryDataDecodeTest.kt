/*
 * Decodes a sample stories-server answer with PeltedorDataSerializer(2) through storyJson and
 * checks the resulting PeltedorData. Groups without a title are dropped and recorded in
 * conversionErrors by their position. Unknown layer types are left out, and story ids in string or
 * number form both become strings. Product entries are grouped by their "i" key, and the style
 * block's colour strings become ARGB ints.
 */
package app.peltedor.serializer

import com.fentavio.peltedor.StoryComponentType
import com.fentavio.peltedor.data.PeltedorData
import com.fentavio.peltedor.data.PeltedorPollLayer
import com.fentavio.peltedor.data.storyJson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rule under the story bar: the stories server's answer decodes into groups, stories and layers. */
@RunWith(RobolectricTestRunner::class)
class StoryDataDecodeTest {
    @Test
    fun groupsStoriesAndLayersDecodeAndAGroupWithoutTitleIsDropped() {
        val answer = """{
          "story_groups": [
            {"group_id": 11, "title": "Markets", "icon_image_url": "https://img/11.png", "pinned": true,
             "stories": [
               {"story_id": "s1", "title": "BTC up", "duration": 5000, "type": "image",
                "media": {"layers": [
                  {"type": "poll", "uid": "L1", "x": 10, "y": 20, "w": 80, "h": 30, "start_time": 1.5,
                   "l_o_vote_count": 3, "r_o_vote_count": 1, "l_o_text": "Yes", "r_o_text": "No", "p_text": "Buy?", "o_h": 40},
                  {"type": "hologram", "uid": "L2"}]}},
               {"story_id": 2, "title": "ETH", "end_date": "2030-01-02 03:04:05"}]},
            {"group_id": 12, "icon_image_url": "https://img/12.png", "stories": []},
            {"group_id": 13, "title": "News", "icon_thumbnail_url": "https://img/13.png",
             "stories": [{"story_id": "s3"}],
             "products": {"a": {"i": "g1", "pid": "p1"}, "b": {"i": "g1", "pid": "p2"}, "c": {"i": "g2", "pid": "p3"}}}],
          "style": {"b_bg": "#FF112233", "sg_border_unseen": ["#FF0000FF", "#FF00FF00"], "animation": true}
        }"""
        // The serializer's result is cast to PeltedorData for the checks.
        val data = storyJson.decodeFromString(PeltedorDataSerializer(2), answer) as PeltedorData

        assertEquals(listOf("11", "13"), data.storyGroupList.map { it.groupId })
        // Group 12 has no title, so it is missing from the list, and its index 1 is the only error
        // key.
        assertEquals(setOf(1), data.conversionErrors!!.keys) // the group without a title, by its position
        val markets = data.storyGroupList[0]
        assertTrue(markets.pinned)
        // The numeric story_id 2 is read as the string "2".
        assertEquals(listOf("s1", "2"), markets.stories.map { it.storyId })
        // The second story sets no duration and gets 7000 ms.
        assertEquals(listOf(5000L, 7000L), markets.stories.map { it.duration })
        // The end_date text becomes epoch milliseconds, read as UTC.
        assertEquals(1893553445000L, markets.stories[1].endDate)

        val page = markets.stories[0].getPage()
        // The "hologram" layer is not a known type and is dropped, leaving only the poll.
        assertEquals(1, page.layers!!.size) // the unknown layer kind is left out
        val poll = page.layers!![0]!!
        // start_time 1.5 is in seconds and is stored as 1500 ms.
        assertEquals(1500L, poll.startTime)
        assertEquals("Buy?", (poll.peltedorLayer as PeltedorPollLayer).pollText)
        assertEquals(StoryComponentType.Poll, poll.peltedorLayer.toStoryComponent(poll)!!.type)

        // Index 1 is now group 13. Products a and b share "i" g1 and form one list; c forms
        // another.
        assertEquals(listOf(listOf("p1", "p2"), listOf("p3")), data.storyGroupList[1].products!!.map { g -> g.map { it.productId } })
        // "#FF112233" is parsed as an ARGB colour int.
        assertEquals(0xFF112233.toInt(), data.style!!.bBackground)
        assertEquals(2, data.style!!.sgBorderUnseenColors!!.size)
        // The answer carries no ad, so the field stays null.
        assertNull(data.ad)
    }
}
