/*
 * Routes ViewPager2 page-change events to one of several targets, picked by the integer kind given
 * at construction. Kind 4 passes every event on to a list of callbacks, and kind 5 passes scroll
 * offsets to a single callback. The other kinds turn a page selection or scroll-state change into
 * an update on one screen. Each branch casts target to the type its kind expects, so a target and
 * kind that don't match fail with ClassCastException on the first event. A kind with no branch in
 * a method ignores that event.
 */
package app.news

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.news.NewsWebViewActivity
import com.fenmetix.crypto.loyalty.onboarding.LoyaltyOnboardingDialogFragment
import com.fenmetix.crypto.models.News
import com.fenmetix.crypto.onboarding.loader.OnboardingLoaderDialogFragment
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import app.ui.binding.LoyaltyOnboardingBinding
import extensions.dpToPx
import loyaltyonboarding.LoyaltyOnboardingPages
import me.relex.circleindicator.CircleIndicator3
import pager.PagerScrollHandler
import java.util.ArrayList
import java.util.ConcurrentModificationException

class PageChangeRouter : ViewPager2.OnPageChangeCallback {
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        // Only the list (4) and the single callback (5) receive scroll offsets; every other kind
        // drops them.
        when (kind) {
            4 -> {
                try {
                    // The list is iterated directly, so a callback that is added or removed while
                    // dispatch is running makes the iterator throw
                    // ConcurrentModificationException.
                    val listenerList = target as ArrayList<*>
                    for (listener in listenerList) {
                        (listener as ViewPager2.OnPageChangeCallback).onPageScrolled(
                            position,
                            positionOffset,
                            positionOffsetPixels,
                        )
                    }
                } catch (ex: ConcurrentModificationException) {
                    // The exception is rethrown as IllegalStateException with the original as its
                    // cause, so the caller sees that changing the list during dispatch is not
                    // allowed.
                    throw IllegalStateException(
                        "Adding and removing callbacks during " + "dispatch to callbacks is not supported",
                        ex,
                    )
                }
            }
            5 -> (target as ViewPager2.OnPageChangeCallback).onPageScrolled(position, positionOffset, positionOffsetPixels)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        when (kind) {
            // Kind 2 deactivates the scroll handler on any state change, whatever the new state
            // is.
            2 -> (target as PagerScrollHandler).setActive(false)
            4 -> {
                try {
                    val listenerList = target as ArrayList<*>
                    for (listener in listenerList) {
                        (listener as ViewPager2.OnPageChangeCallback).onPageScrollStateChanged(
                            state,
                        )
                    }
                } catch (ex: ConcurrentModificationException) {
                    throw IllegalStateException(
                        "Adding and removing callbacks during " + "dispatch to callbacks is not supported",
                        ex,
                    )
                }
            }
        }
    }

    override fun onPageSelected(position: Int) {
        when (kind) {
            4 -> {
                try {
                    val listenerList = target as ArrayList<*>
                    for (listener in listenerList) {
                        (listener as ViewPager2.OnPageChangeCallback).onPageSelected(position)
                    }
                } catch (ex: ConcurrentModificationException) {
                    throw IllegalStateException(
                        "Adding and removing callbacks during " + "dispatch to callbacks is not supported",
                        ex,
                    )
                }
            }
            0 -> {
                val activity = target as NewsWebViewActivity
                // The position indexes newsList directly, so the pager's page count must match
                // that list; a position past its end throws.
                activity.onNewsSelected(activity.newsList.get(position))
            }
            // Only records the selected position in the fragment's currentPage; no view is touched
            // here.
            3 -> {
                (target as OnboardingLoaderDialogFragment).currentPage = position
            }
            1 -> {
                // The library's own page callback (CircleIndicator3's internal one, R8-inlined):
                // moves the highlight from the old dot to the newly selected one.
                val indicator = target as CircleIndicator3
                // The childCount guard skips the animation while the indicator has no dots yet.
                if (indicator.childCount > 0) indicator.animatePageSelected(position)
            }
            // Selecting a page also deactivates the handler, so either a selection or a state
            // change turns it off.
            2 -> (target as PagerScrollHandler).setActive(false)
            6 -> {
                // Every selection is logged with the page index as the "tab" parameter, before the
                // texts change.
                AnalyticsTracker.dispatchEvent(
                    "loyalty_onboarding_tab_scrolled",
                    true,
                    true,
                    false,
                    AnalyticsParam("tab", position),
                )
                val fragment = target as LoyaltyOnboardingDialogFragment
                // pages.value is indexed by position, so the pager must not hold more pages than
                // this list.
                val pages = LoyaltyOnboardingPages.pages
                (fragment.binding as LoyaltyOnboardingBinding).tvItemTitle.text =
                    fragment.getString(pages.value[position].title)
                // Page 3 gets a subtitle built from the user's points with an inline icon. Every
                // other page shows its own description string.
                if (position == 3) {
                    val infoTextView = (fragment.binding as LoyaltyOnboardingBinding).tvItemSubtitle
                    val points = fragment.viewModel.value.points
                    val format = infoTextView.context.getString(R.string.loyalty_onboarding_rewards_points)
                    // The points are put into the format string first. The result is then parsed
                    // as HTML in legacy mode, so markup in the resource becomes styled spans.
                    infoTextView.text = HtmlCompat.fromHtml(String.format(format, points), HtmlCompat.FROM_HTML_MODE_LEGACY)

                    // The builder copies the styled text so the image span can be added on top of
                    // the HTML spans.
                    val spannableStringBuilder =
                        SpannableStringBuilder(infoTextView.text)
                    val drawable = ContextCompat.getDrawable(infoTextView.context, R.drawable.ic_info_blue)
                    if (drawable != null) {
                        // mutate gives this drawable its own state, so changing it does not affect
                        // other drawables loaded from the same resource.
                        drawable.mutate()
                        // ImageSpan sizes the icon from these bounds: 10dp wide and 15dp tall,
                        // converted to pixels for this context.
                        drawable.setBounds(
                            0, 0, dpToPx(10f, infoTextView.context).toInt(),
                            dpToPx(15f, infoTextView.context).toInt(),
                        )
                        val text = infoTextView.text
                        // The "#icon#" token is six characters long, which is why the span ends at
                        // start + 6 and covers exactly that token with the drawable.
                        val start = text.indexOf("#icon#")
                        spannableStringBuilder.setSpan(
                            ImageSpan(drawable),
                            start,
                            start + 6,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
                        )
                        // The SPANNABLE buffer type keeps the image span and the HTML spans on the
                        // displayed text.
                        infoTextView.setText(
                            spannableStringBuilder,
                            TextView.BufferType.SPANNABLE,
                        )
                    }
                } else {
                    (fragment.binding as LoyaltyOnboardingBinding).tvItemSubtitle.text = fragment.getString(
                        pages.value[position].description,
                    )
                }
                (fragment.binding as LoyaltyOnboardingBinding).containerFooter
                    .visibility = if (position == 3) View.VISIBLE else View.GONE
                (fragment.binding as LoyaltyOnboardingBinding).tvSkip
                    .visibility = if (position == 3) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Pairs a target with the kind that decides how it is cast and which events reach it.
     */
    constructor(target: Any, kind: Int) {
        this.target = target
        this.kind = kind
    }

    /**
     * Builds the list router: kind 4 with an empty list that has room for three callbacks before
     * it grows. Callbacks are added to target from outside.
     */
    constructor() {
        kind = 4
        target = ArrayList<ViewPager2.OnPageChangeCallback>(3)
    }

    /**
     * Typed Any because its real type depends on kind.
     */
    val target: Any
    val kind: Int
}
