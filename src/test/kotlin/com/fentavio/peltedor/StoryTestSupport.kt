package com.fentavio.peltedor

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.fentavio.peltedor.storylypresenter.StoryGroupViewer
import org.robolectric.shadows.ShadowLooper

/** The story tests' way in: the app started to its home page, its story bar once it holds the stories server's groups, a group opened. */
internal object StoryTestSupport {
    /** Launches the app (Splash -> Home) with [intent]. */
    fun home(intent: Intent = AppLauncher.launchIntent()): HomeActivity {
        val splash = AppLauncher.start(intent).get()
        return AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
    }

    /** Home's two story bars (top, bottom), once one of them holds groups. */
    fun bars(home: HomeActivity = home()): List<PeltedorView> {
        val bars = listOf(home.findViewById<PeltedorView>(R.id.story_view), home.findViewById<PeltedorView>(R.id.second_story_view))
        HomeTestSupport.waitFor { bars.any { it.groups.isNotEmpty() } }
        return bars
    }

    /** The story bar that holds groups. */
    fun bar(home: HomeActivity = home()): PeltedorView = bars(home).first { it.groups.isNotEmpty() }

    /** The bar's group cells, laid out. */
    fun cells(bar: PeltedorView): List<View> {
        val list = bar.peltedorListView as RecyclerView
        list.measure(1080, 400); list.layout(0, 0, 1080, 400)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun cell(bar: PeltedorView, title: String): View = cells(bar).first { it.contentDescription == title }

    /** Taps the cell of the group [title]; the viewer it opens. */
    fun openGroup(bar: PeltedorView, title: String): StoryGroupViewer {
        cell(bar, title).performClick()
        ShadowLooper.idleMainLooper()
        return bar.viewer!!
    }

    /**
     * The viewer's window draws a frame: the shown page, once drawn, loads and adds its layers, and the story's time
     * starts over then (as on a screen, before the user can touch the story).
     */
    fun drawFrame(viewer: StoryGroupViewer) {
        ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS)
        HomeTestSupport.waitFor { viewer.layers.currentState != peltedor.view.StoryLayerState.Buffering }
    }

    /** Lays the viewer out full screen, [height] high. */
    fun layOut(viewer: StoryGroupViewer, height: Int = 1920) = viewer.root.run {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, height)
    }

    /** [layOut], then the page's layers are put on as when it is first drawn. */
    fun showLayers(viewer: StoryGroupViewer, height: Int = 1920) {
        layOut(viewer, height)
        viewer.layers.viewTreeObserver.dispatchOnPreDraw()
        ShadowLooper.idleMainLooper()
    }
}
