/*
 * Applies results and events to an insights fragment, choosing the behaviour from the action code
 * given at construction. Codes 0 and 1 open the insights paywall, 2 fills four insight cards from
 * a list, 3 ends the swipe-refresh spinner on false, and any other code refetches through the
 * fragment's view model. Code 2 also creates instances with codes 0 and 1 as tap handlers on
 * locked cards, so one type serves both as data consumer and as click action.
 */
package app.insights

import android.content.res.ColorStateList
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TypefaceSpan
import com.fenmetix.crypto.coin_details.insights.Insight
import com.fenmetix.crypto.coin_details.insights.InsightsFragment
import com.fenmetix.crypto.R
import com.fenmetix.crypto.util.FormatterUtils as CurrencyFormatter
import navigation.Paywall
import app.purchase.DeeplinkType
import app.analytics.AppPreferences
import util.Utils

/**
 * obj is ignored by codes 0, 1 and any code other than 2 or 3; code 2 expects a nullable
 * List<Insight> and code 3 a non-null Boolean, otherwise the cast throws.
 */
class InsightsUiUpdater(val fragment: InsightsFragment, val action: Int) : (Any?) -> Unit {

    override fun invoke(obj: Any?) {
        val insightsFragment = this.fragment
        when (action) {
            0 -> {
                // Code 0 is attached below to the second card's layout and code 1 to the fourth's;
                // both open the same paywall deeplink.
                Paywall.open(DeeplinkType.insights)
            }
            1 -> {
                Paywall.open(DeeplinkType.insights)
            }
            2 -> {
                // The cast only checks that obj is a List; element types are checked when each
                // item is read.
                @Suppress("UNCHECKED_CAST")
                val list = obj as List<Insight>?
                if (list != null && list.size >= 4) {
                    val mBinding = insightsFragment.binding
                    val title = list[0].title
                    mBinding.titleFirstInsight.setText(title)
                    val format = CurrencyFormatter.formatPercent(list[0].percent, 1)
                    mBinding.valueFirstInsight.setText(format)
                    val progressBar = mBinding.progressFirstInsight
                    // toInt truncates toward zero, so a percent of 42.7 draws a bar at 42; the bar
                    // is set to 1 first and then to that value.
                    val progress = list[0].percent.toInt()
                    progressBar.setProgress(1)
                    progressBar.setProgress(progress)
                    val view = mBinding.labelShowChartFirstInsight
                    // Each handler receives the whole list plus an index; the first three cards
                    // pass 1, 2 and 3, while the fourth card passes 0.
                    Utils.setOnClickListener(view, InsightClickHandler(insightsFragment, list, 1))
                    val title2 = list[1].title
                    mBinding.titleSecondInsight.setText(title2)
                    val format2 = CurrencyFormatter.formatPercent(list[1].percent, 1)
                    val valueSecondInsight = mBinding.valueSecondInsight
                    valueSecondInsight.setText(format2)
                    val progressBar2 = mBinding.progressSecondInsight
                    val progress2 = list[1].percent.toInt()
                    progressBar2.setProgress(1)
                    progressBar2.setProgress(progress2)
                    val view2 = mBinding.labelShowChartSecondInsight
                    Utils.setOnClickListener(view2, InsightClickHandler(insightsFragment, list, 2))
                    val title3 = list[2].title
                    mBinding.titleThirdInsight.setText(title3)
                    val percents = list[2].percents
                    // A non-null percents must hold at least two entries, since indices 0 and 1
                    // are read; when it is null, the third card's texts and bar keep whatever they
                    // showed before.
                    if (percents != null) {
                        val format3 = CurrencyFormatter.formatPercent(percents[0].percent, 1)
                        mBinding.firstPercentValueThirdInsight.setText(format3)
                        val text = percents[0].text
                        mBinding.firstPercentTextThirdInsight.setText(text)
                        val format4 = CurrencyFormatter.formatPercent(percents[0].percent, 1)
                        // This repeats the first entry's percent already shown in
                        // firstPercentValueThirdInsight.
                        mBinding.valueThirdInsightAlt.setText(format4)
                        val text2 = percents[1].text
                        mBinding.textThirdInsightSecond.setText(text2)
                        val format5 = CurrencyFormatter.formatPercent(percents[1].percent, 1)
                        mBinding.valueThirdInsightSecond.setText(format5)
                        val progressBar3 = mBinding.progressThirdInsight
                        val progress3 = percents[0].percent.toInt()
                        progressBar3.setProgress(1)
                        progressBar3.setProgress(progress3)
                    }
                    val view3 = mBinding.labelShowChartThirdInsight
                    Utils.setOnClickListener(view3, InsightClickHandler(insightsFragment, list, 3))
                    val title4 = list[3].title
                    mBinding.titleFourthInsight.setText(title4)
                    val percents2 = list[3].percents
                    // These labels and the bar are fetched outside the null check because the pro
                    // and non-pro branches below blur or restore them even when percents2 is null.
                    val textView = mBinding.labelBuyInsightValue
                    val textView2 = mBinding.labelSellInsightValue
                    val textView3 = mBinding.labelFourthInsightValue
                    val progressBar4 = mBinding.progressFourthInsight
                    if (percents2 != null) {
                        textView3.setText(CurrencyFormatter.formatPercent(percents2[0].percent, 1))
                        val text3 = percents2[0].text
                        mBinding.textFourthInsightFirst.setText(text3)
                        textView2.setText(CurrencyFormatter.formatPercent(percents2[0].percent, 1))
                        val text4 = percents2[1].text
                        mBinding.textFourthInsightSecond.setText(text4)
                        // Buy shows the second entry's percent, while sell and the card's main
                        // value both show the first entry's.
                        textView.setText(CurrencyFormatter.formatPercent(percents2[1].percent, 1))
                        val progress4 = percents2[0].percent.toInt()
                        progressBar4.setProgress(1)
                        progressBar4.setProgress(progress4)
                    }
                    val view4 = mBinding.labelShowChartFourthInsight
                    Utils.setOnClickListener(view4, InsightClickHandler(insightsFragment, list, 0))
                    val isProUser = AppPreferences.isProUser()
                    val mLayoutFourthInsight = mBinding.layoutFourthInsight
                    val mLayoutSecondInsight = mBinding.layoutSecondInsight
                    // For pro users every lock is undone: blur radius 0, layouts no longer
                    // clickable, the insight_progress drawable set and the background tint
                    // cleared.
                    if (isProUser) {
                        Utils.setBlurMask(valueSecondInsight, 0.0f)
                        mLayoutSecondInsight.setClickable(false)
                        progressBar2.setProgressDrawable(Utils.getFragmentDrawable(insightsFragment, R.drawable.insight_progress))
                        progressBar2.setBackgroundTintList(null)
                        Utils.setBlurMask(textView3, 0.0f)
                        Utils.setBlurMask(textView2, 0.0f)
                        Utils.setBlurMask(textView, 0.0f)
                        mLayoutFourthInsight.setClickable(false)
                        progressBar4.setProgressDrawable(Utils.getFragmentDrawable(insightsFragment, R.drawable.insight_progress))
                        progressBar4.setBackgroundTintList(null)
                    } else {
                        // Pro-only insights are blurred and open the purchase screen when tapped
                        val proTypes = Insight.proTypes
                        // Only cards whose type is in Insight.proTypes get locked; a card of
                        // another type keeps its current blur, click handler and bar, and the
                        // first and third cards are never locked here.
                        if (proTypes.contains(list[1].type)) {
                            Utils.setBlurMask(valueSecondInsight, 18.0f)
                            Utils.setOnClickListener(mLayoutSecondInsight, InsightsUiUpdater(insightsFragment, 0))
                            // The progress drawable is removed and the bar's background tinted
                            // with the theme attribute f10Color instead.
                            progressBar2.setProgressDrawable(null)
                            progressBar2.setBackgroundTintList(ColorStateList.valueOf(Utils.getFragmentThemeColor(insightsFragment, R.attr.f10Color)))
                        }
                        if (proTypes.contains(list[3].type)) {
                            Utils.setBlurMask(textView3, 18.0f)
                            Utils.setBlurMask(textView2, 18.0f)
                            Utils.setBlurMask(textView, 18.0f)
                            Utils.setOnClickListener(mLayoutFourthInsight, InsightsUiUpdater(insightsFragment, 1))
                            progressBar4.setProgressDrawable(null)
                            progressBar4.setBackgroundTintList(ColorStateList.valueOf(Utils.getFragmentThemeColor(insightsFragment, R.attr.f10Color)))
                        }
                    }
                    // Only the first insight supplies the portfolio count and date; the label is
                    // GONE (8) unless both are non-null, and VISIBLE (0) otherwise.
                    val insight = list.firstOrNull()
                    val portfoliosCount = insight?.portfoliosCount
                    val mLabelPortfolioCount = mBinding.labelPortfolioCount
                    if (insight == null || portfoliosCount == null || insight.date == null) {
                        mLabelPortfolioCount.setVisibility(8)
                    } else {
                        mLabelPortfolioCount.setVisibility(0)
                        val portfoliosCountText = insight.portfoliosCount.toString()
                        val dateText = insight.date.toString()
                        val formatString = insightsFragment.getString(R.string.label_insights_portfolios_count)
                        // Count and date are filled into the string resource in that order; each
                        // is then located case-insensitively in the result and given a
                        // sans-serif-medium span.
                        val labelText = String.format(formatString, portfoliosCountText, dateText)
                        val spannable = SpannableString(labelText)
                        // If the formatted text were "From 350 portfolios", the count would start
                        // at 5 and its span would cover 5 to 8; only the first match of each
                        // string is used.
                        val countStart = labelText.indexOf(portfoliosCountText, 0, true)
                        val dateStart = labelText.indexOf(dateText, 0, true)
                        spannable.setSpan(TypefaceSpan("sans-serif-medium"), countStart, portfoliosCountText.length + countStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        spannable.setSpan(TypefaceSpan("sans-serif-medium"), dateStart, dateText.length + dateStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        mLabelPortfolioCount.setText(spannable)
                    }
                }
                val binding = insightsFragment.binding
                val esCoinInsights = binding.esCoinInsights
                // Runs for null, empty and short lists as well: the empty-state view is VISIBLE (0)
                // and the container GONE (8) exactly when there are not four insights to show.
                esCoinInsights.setVisibility(if (list != null && list.size >= 4) 8 else 0)
                insightsFragment.binding.containerInsights.setVisibility(if (list != null && list.size >= 4) 0 else 8)
            }
            3 -> {
                // Only false acts; true leaves the spinner as it is.
                if (!(obj as Boolean)) {
                    insightsFragment.binding.swipeRefreshLayout.setRefreshing(false)
                }
            }
            else -> {
                // Unknown codes start a fresh fetch, as InsightsRefreshAction does.
                insightsFragment.viewModel.fetchInsights()
            }
        }
    }
}
