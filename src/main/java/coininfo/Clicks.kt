package coininfo

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.fenmetix.crypto.coin_details.ChartFullScreenActivity
import com.fenmetix.crypto.coin_details.coin_info.CoinInfoFragment
import com.fenmetix.crypto.coin_details.coin_info.ContractAddressesDialogFragment
import com.fenmetix.crypto.coin_details.exchange.pair.SearchPriveLiaActivity
import com.fenmetix.crypto.models.PriveLia
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.util.FormatterUtils
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.simform.refresh.SSPullToRefreshLayout
import org.json.JSONArray
import org.json.JSONObject
import utils.AppPreferences
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Clicks, chart selections and results of the coin info tab.

/** Opens a link in the browser. */
internal fun CoinInfoFragment.openUrl(url: String?) {
    if (url.isNullOrEmpty()) return
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/**
 * Kind 1 website, 2 contract addresses, 6 switches between line and candle chart, 7 sponsored info,
 * 8 picks the exchange pair the chart follows (the pair picker).
 */
class CoinInfoActionClickListener(private val f: CoinInfoFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            1 -> f.openUrl(f.mCoin.websiteUrl)
            2 -> ContractAddressesDialogFragment().apply { arguments = Bundle().apply { putParcelable("EXTRA_COIN", f.mCoin) } }
                .show(f.parentFragmentManager, null)
            6 -> {
                AppPreferences.setCandleChart(f.mCoin.identifier, !AppPreferences.isCandleChart(f.mCoin.identifier))
                f.updateChartPadding()
                f.refreshChart()
            }
            7 -> AlertDialog.Builder(f.requireContext()).setMessage(R.string.label_sponsored_info).setPositiveButton(android.R.string.ok, null).show()
            else -> f.pairPickerLauncher.launch(
                SearchPriveLiaActivity.createIntent(f.requireContext(), f.mCoin, true, f.selectedPriveLia)
            )
        }
    }
}

/** Kind 1 explains the score, 2 the locked score, 3 expands or folds the description, 7 opens the full-screen chart. */
class CoinInfoClickListener(private val f: CoinInfoFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            1, 2 -> AlertDialog.Builder(f.requireContext()).setMessage(R.string.label_score_info).setPositiveButton(android.R.string.ok, null).show()
            3 -> f.aboutCoinLabel.maxLines = if (f.aboutCoinLabel.maxLines == 4) Int.MAX_VALUE else 4
            else -> f.startActivity(
                Intent(f.requireContext(), ChartFullScreenActivity::class.java)
                    .putExtra(ChartFullScreenActivity.EXTRA_KEY_COIN, f.mCoin)
                    .putExtra(ChartFullScreenActivity.EXTRA_KEY_EXCHANGE_PAIR, f.selectedPriveLia)
                    .putExtra(ChartFullScreenActivity.EXTRA_KEY_SELECTED_CHART, f.selectedRange.name)
            )
        }
    }
}

/** An ad button opens its link. */
class AdButtonClickListener(private val adJson: JSONObject, private val f: CoinInfoFragment) : View.OnClickListener {
    override fun onClick(view: View) = f.openAdLink(adJson.optString("u"))
}

/** A community link (Reddit, Twitter, Telegram, Bitcointalk) opens in the browser. */
class CommunityLinkClickListener(
    private val url: String,
    @Suppress("unused") private val darkThemeIcon: Boolean,
    private val f: CoinInfoFragment,
    @Suppress("unused") private val titleRes: Int
) : View.OnClickListener {
    override fun onClick(view: View) = f.openUrl(url)
}

/** An explorer link opens in the browser; a category chip opens that category's coins, as the overview's chip does. */
class LinkClickListener(private val url: String?, private val f: CoinInfoFragment, private val category: String? = null) : View.OnClickListener {
    constructor(f: CoinInfoFragment, category: String) : this(null, f, category)

    override fun onClick(view: View) = if (category == null) f.openUrl(url)
        else f.startActivity(app.category2.CategoryNavigator(f.requireContext()).createCategoryDetailsIntent(null, category))
}

/** "more" lists every explorer, "less" the first four again. */
class LessMoreClickListener(private val f: CoinInfoFragment, private val showMore: Boolean) : View.OnClickListener {
    override fun onClick(view: View) {
        val explorers = f.mCoin.explorers ?: return
        f.explorersContainer.removeAllViews()
        val shown = if (showMore) explorers else explorers.take(4)
        shown.forEach { f.addExplorerLink(it) }
        f.addLessMoreView(!showMore)
    }
}

/** Pull-to-refresh reloads the chart. */
class RefreshListener(private val f: CoinInfoFragment) : SSPullToRefreshLayout.OnRefreshListener {
    override fun onRefresh() = f.refreshChart()
}

/** Touching the line chart shows the touched point's price and time in the header; letting go shows today's. */
class LineChartValueSelectedListener(private val f: CoinInfoFragment) : OnChartValueSelectedListener {
    override fun onValueSelected(e: Entry, h: Highlight) {
        val point = e.data as? JSONArray ?: return
        f.chartPrice.text = FormatterUtils.formatPrice(point.optDouble(1), f.getChartCurrency())
        f.chartDate.text = SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault()).format(Date(point.optLong(0)))
        f.chartDate.visibility = View.VISIBLE
    }

    override fun onNothingSelected() = f.updateChartHeader()
}

/** Touching a candle shows its close and time in the header. */
class CandleChartValueSelectedListener(private val f: CoinInfoFragment) : OnChartValueSelectedListener {
    override fun onValueSelected(e: Entry, h: Highlight) {
        val point = (e as? CandleEntry)?.data as? JSONArray ?: return
        f.chartPrice.text = FormatterUtils.formatPrice(point.optDouble(1), f.getChartCurrency())
        f.chartDate.text = SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault()).format(Date(point.optLong(0)))
        f.chartDate.visibility = View.VISIBLE
    }

    override fun onNothingSelected() = f.updateChartHeader()
}

/**
 * The exchange pair picker's result (the chart then follows the picked pair), and the price labels of the
 * line chart's highest and lowest points, in the chart's currency.
 */
class CoinInfoCallback(private val f: CoinInfoFragment) : ActivityResultCallback<ActivityResult>, app.ui.chart.ValueFormatter {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        val pair = result.data?.getSerializableExtra("EXTRA_KEY_EXCHANGE") as? PriveLia ?: return
        f.selectedPriveLia = pair
        f.chooseDefaultChart()
    }

    override fun format(d: Double): String = FormatterUtils.formatPrice(d, f.getChartCurrency())
}
