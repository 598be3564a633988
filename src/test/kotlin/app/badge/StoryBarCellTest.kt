package app.badge

import android.graphics.Color
import android.view.ViewGroup
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.fentavio.peltedor.PeltedorInit
import com.fentavio.peltedor.PeltedorView
import com.fentavio.peltedor.StoryGroupAnimation
import com.fentavio.peltedor.StoryGroupSize
import com.fentavio.peltedor.StoryTestSupport
import com.fentavio.peltedor.StoryTestSupport.home
import com.fentavio.peltedor.config.PeltedorConfig
import com.fentavio.peltedor.config.styling.bar.PeltedorBarStyling
import com.fentavio.peltedor.config.styling.group.PeltedorStoryGroupStyling
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub
import stubs.server.storyEvents
import kotlin.math.roundToInt

/** The story bar's cells are StoryGroupContainer; a tap reports Selected and opens the group. */
@RunWith(RobolectricTestRunner::class)
class StoryBarCellTest {
    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    private fun cells(bar: PeltedorView) = StoryTestSupport.cells(bar).map { it as StoryGroupContainer }

    @Test
    fun aTappedCellReportsTheSelectionAndOpensItsGroup() {
        val bar = StoryTestSupport.bar()
        // The app's own cell sits in each container.
        val cell = cells(bar).first { it.contentDescription == "New listings" }
        assertTrue(cell.storyGroupView is app.story.StoryGroupItemView)
        cell.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Three new coins", bar.viewer!!.storyTitle.toString())
        HomeTestSupport.waitFor { BackendStub.backend!!.storyEvents().any { it.event == "Selected" } }
        assertEquals(listOf("102" to "1021"), BackendStub.backend!!.storyEvents().filter { it.event == "Selected" }.map { it.groupId to it.storyId })
    }

    private fun barOf(home: HomeActivity, styling: PeltedorStoryGroupStyling, barStyling: PeltedorBarStyling = PeltedorBarStyling.Builder().build()): PeltedorView {
        val bar = PeltedorView(home)
        home.setContentView(bar)
        bar.setPeltedorInit(PeltedorInit("PELTEDOR_INSTANCE_TOKEN_PLACEHOLDER", PeltedorConfig.Builder().setStoryGroupStyling(styling).setBarStyling(barStyling).setLabels(setOf("v2", "free")).build()))
        HomeTestSupport.waitFor { bar.groups.isNotEmpty() }
        ShadowLooper.idleMainLooper()
        return bar
    }

    @Test
    fun theDefaultCellTakesItsSizeAndColoursFromTheCoverStyle() {
        // a custom 150x90 px icon with a too large corner radius; unseen titles red
        val styling = PeltedorStoryGroupStyling.Builder().setIconSize(150, 90).setIconCornerRadius(200)
            .setTitleNotSeenColor(Color.RED).build()
        val cell = cells(barOf(home(), styling)).first().storyGroupView as StoryGroupBarView
        assertEquals(150 to 90, cell.icon.layoutParams.width to cell.icon.layoutParams.height)
        assertEquals(Color.RED, cell.title.currentTextColor)
        // the title sits 6 dp under the icon; the radius is capped at half the shorter side, so no border animation
        val dp = cell.resources.displayMetrics.density
        assertEquals((6 * dp).roundToInt(), (cell.title.layoutParams as ViewGroup.MarginLayoutParams).topMargin)
        assertEquals(45, cell.settings.baseCover.borderRadius)
        assertEquals(StoryGroupAnimation.Disabled, cell.settings.baseCover.borderAnimation)
    }

    @Test
    fun theCellsBarSettingComesFromTheConfigsBarThroughInstanceSettingsFactory() {
        // a horizontal bar of 2 sections: its edge padding is the start/end margin, the vertical one does not apply
        val barStyling = PeltedorBarStyling.Builder().setSection(2).setHorizontalEdgePadding(20).setVerticalEdgePadding(30)
            .setHorizontalPaddingBetweenItems(7).build()
        val cell = cells(barOf(home(), PeltedorStoryGroupStyling.Builder().build(), barStyling)).first()
        val bar = cell.setting.bar
        assertEquals(listOf(2, 7, 20, 20, 0, 0), listOf(bar.sections, bar.horizontalItemPadding, bar.marginStart, bar.marginEnd, bar.marginTop, bar.marginBottom))
        // no vertical spacing set: 15 dp on the large cover; the title has no shadow
        assertEquals((15 * cell.resources.displayMetrics.density).roundToInt(), bar.verticalItemPadding)
        assertEquals(false, cell.setting.baseCover.text.shadowVisible)
    }

    @Test
    fun withoutTheAppsCellFactoryTheDefaultCellShowsTheGroupsTitle() {
        val home = home()
        fun barOf(size: StoryGroupSize) = barOf(home, PeltedorStoryGroupStyling.Builder().setSize(size).build())
        val large = cells(barOf(StoryGroupSize.Large)).map { it.storyGroupView as StoryGroupBarView }
        assertEquals(listOf("Market recap", "New listings", "Shop"), large.map { it.title.text.toString() })
        // the small cover size: the title over the cover
        val small = cells(barOf(StoryGroupSize.Small)).map { it.storyGroupView as ClickableContainer }
        assertEquals("Market recap", small.first().storyGroupViewBinding.stCoverTitle.text.toString())
        // its cover (StoryGroupViewLambda): a ring in the unseen colours, rounded by the cover's radius, round the picture card
        val cover = small.first().settings!!.baseCover
        assertEquals(cover.borderUnseenColors to cover.borderRadius, small.first().border.borderColorList to small.first().border._borderRadius)
        assertEquals(cover.borderRadius.toFloat(), small.first().iconCard.radius)
    }
}
