package app.peltedor

import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import com.fentavio.peltedor.PeltedorInit
import com.fentavio.peltedor.PeltedorListener
import com.fentavio.peltedor.PeltedorView
import com.fentavio.peltedor.StoryGroup
import com.fentavio.peltedor.config.PeltedorConfig
import com.fentavio.peltedor.config.styling.bar.PeltedorBarStyling
import util.ResourceDimensionUtils

// stories_sdk (written): the home page's story bar set up as the first commit's
// CountFormatter.setupPeltedorView does (that grab-bag file stays in src/pending): the bar goes at the
// top or in the middle of the home page as the app's config says (Config.peltedorPositionTop), is
// started with the instance token, paddings and the labels "v2" and the user's plan, and a
// "peltedorGroupId" link (?g=group) in the activity's extras opens that group once the bar has it.
object HomeStoryBar {
    /** The stories SDK's instance token (the first commit keeps a placeholder too). */
    const val TOKEN = "PELTEDOR_INSTANCE_TOKEN_PLACEHOLDER"

    @JvmStatic
    fun setup(fragment: Fragment, top: PeltedorView, middle: PeltedorView) {
        val atTop = ads.actions.AppGlobals.configState.value?.peltedorPositionTop ?: true
        val bar = if (atTop) top else middle
        (if (atTop) middle else top).visibility = View.GONE
        // Re-initialised only when the user's plan changed since the last set-up (the first commit's rule).
        val plan = common.UserPreferences.getSubscriptionPlan()?.takeIf { it.isNotEmpty() } ?: "free"
        bar.peltedorListener = object : PeltedorListener {
            override fun peltedorLoaded(view: PeltedorView, groups: List<StoryGroup>) {
                view.visibility = if (groups.isEmpty()) View.GONE else View.VISIBLE
                // Read here, not at set-up: HomeActivity copies the link's extras (MainViewModel.deepLinkBundle)
                // onto its intent only after this page's view is made. Removed from the intent itself
                // (extras is a copy), so the group opens once.
                val intent = fragment.activity?.intent
                val link = intent?.getStringExtra("peltedorGroupId")
                intent?.removeExtra("peltedorGroupId")
                // As the first commit's setupPeltedorView reads it: "g" names the group, "s" (optional) its story.
                val query = link?.let { android.net.UrlQuerySanitizer(Uri.parse(it).toString()) }
                query?.getValue("g")?.let { view.showStoryGroup(it, query.getValue("s")) }
            }

            override fun peltedorLoadFailed(view: PeltedorView, message: String) {
                if (view.groups.isEmpty()) view.visibility = View.GONE
            }
        }
        if (bar.tag != plan) {
            bar.tag = plan
            val context = bar.context
            val config = PeltedorConfig.Builder()
                .setTestMode(false)
                .setBarStyling(
                    PeltedorBarStyling.Builder()
                        .setHorizontalPaddingBetweenItems(ResourceDimensionUtils.dpToPx(context, 6))
                        .setHorizontalEdgePadding(ResourceDimensionUtils.dpToPx(context, 12))
                        .build()
                )
                .setLabels(setOf("v2", plan))
                .build()
            bar.setPeltedorInit(PeltedorInit(TOKEN, config))
        } else {
            bar.refresh()
        }
    }
}
