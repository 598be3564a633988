/*
 * Shows one coin's detail page: the header price, score, market figures, links, categories,
 * contract addresses, ads and a price chart. The chart is either a line chart or a candle chart
 * with a volume bar chart beneath it. onViewCreated binds the views, fills them from mCoin through
 * bindCoinDetails, wires the click listeners, starts the underlying-coins request and subscribes
 * observers on the shared CoinInfoViewModel, the activity's coin stream, session events and the
 * currency setting. refreshChart draws a Realm-cached GraphRMModel when it is younger than the
 * range's freshness window, and otherwise requests data through callbacks that are handed the view
 * model. selectedRange, selectedPriveLia, exchangePrice and chartStartTime are shared state read
 * by the chart builders and axis formatters, so parseChartData must set chartStartTime before the
 * candle formatters run.
 */
package com.fenmetix.crypto.coin_details.coin_info

import actions.ClickActionListener

import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import api.RequestManager




import callbacks.FragmentFillFormatter
import callbacks.FragmentObserver

import com.fenmetix.crypto.candle_chart.CandleChartMarker
import app.ui.chart.ExtremaMarkerView

import coininfo.AdButtonClickListener
import coininfo.AdsObserver
import coininfo.CandleChartCallback
import coininfo.CandleChartObserver
import coininfo.CandleChartValueSelectedListener
import coininfo.CoinInfoActionClickListener
import coininfo.CoinInfoCallback
import coininfo.CoinInfoClickListener
import coininfo.CoinInfoViewModel
import coininfo.CoinUpdateObserver
import coininfo.CommunityLinkClickListener
import coininfo.CurrencyObserver
import coininfo.DescriptionObserver
import coininfo.ErrorObserver
import coininfo.ExchangePriceObserver
import coininfo.ExchangePricesCallback
import coininfo.FavoriteObserver
import coininfo.LessMoreClickListener
import coininfo.LineChartCallback
import coininfo.LineChartObserver
import coininfo.LineChartValueSelectedListener
import coininfo.LinkClickListener
import coininfo.LoadingObserver
import coininfo.LoginObserver
import coininfo.RefreshListener
import coininfo.SponsoredObserver
import coininfo.SubscriptionObserver
import coininfo.UnderlyingCoinsCallback
import coininfo.UnderlyingCoinsObserver

import com.fenmetix.crypto.coin_details.BaseCoinDetailsFragment
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.billing.PurchaseConstants
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.PriveLia
import com.fenmetix.crypto.models.GraphRMModel
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.ExchangePrice
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.util.widgets.ColoredTextView
import com.fenmetix.crypto.widgets.AdContainerLayout
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.Utils
import com.google.android.flexbox.FlexboxLayout
import com.simform.refresh.SSPullToRefreshLayout

import com.fenmetix.crypto.Constants.Currency
import com.fenmetix.crypto.Constants.DateRange

import db.RealmHelper

import format.Formatter as FormatterUtils
import com.fenmetix.crypto.coin_details.getCurrencyExchange
import com.fenmetix.crypto.coin_details.getPercentChange24H
import com.fenmetix.crypto.coin_details.getPriceConverted

import app.image.ImageLoader

import io.realm.Realm

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.abs

import listeners.UnderlyingTokensInfoListener
import listeners.ViewActionListener

import observers.LambdaObserver

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import rates.RatesUtils

import jl.Analytics as AnalyticsUtil
import utils.AppPreferences
import util.ProgressBarHelper
import util.ResourceDimensionUtils
import util.SessionEvents
import util.ThemeUtils


class CoinInfoFragment : BaseCoinDetailsFragment() {

    /**
     * This and the other lateinit view fields are assigned in onViewCreated; reading any of them
     * earlier throws UninitializedPropertyAccessException, which is why updateErrorLabel checks
     * isInitialized first.
     */
    lateinit var coinIcon: ImageView

    lateinit var coinLabel: TextView

    lateinit var coinPriceLabel: TextView

    lateinit var coinMoreIcon: ImageView

    lateinit var fenmeTixScore: TextView

    lateinit var fenmeTixScorePercent: ColoredTextView

    lateinit var coinScoreProIcon: ImageView

    lateinit var coinAverage: TextView

    lateinit var coinPricePercent: ColoredTextView

    lateinit var coinMarketCap: TextView

    lateinit var fullyDilutedLabel: TextView

    lateinit var coinVolume: TextView

    lateinit var coinAvailable: TextView

    lateinit var coinTotal: TextView

    lateinit var selectPriveLia: TextView

    lateinit var selectExchangeTitle: TextView

    lateinit var selectExchangeView: View

    lateinit var chartToday: View

    lateinit var chart1W: View

    lateinit var chart1M: View

    lateinit var chart3M: View

    lateinit var chart6M: View

    lateinit var chart1Y: View

    lateinit var chartAll: View

    lateinit var chartProgressBar: ProgressBar

    lateinit var chartPrice: TextView

    lateinit var chartPriceBtc: TextView

    lateinit var chartDate: TextView

    lateinit var chartPriceChange: ColoredTextView

    lateinit var lineChart: LineChart

    lateinit var combinedChart: CombinedChart

    lateinit var barChart: BarChart

    lateinit var candleChartValuesLayout: View

    lateinit var candleChartLabelX: TextView

    lateinit var candleChartLabelY1: TextView

    lateinit var candleChartLabelY2: TextView

    lateinit var errorLabel: TextView

    lateinit var changeChartTypeIcon: ImageView

    lateinit var chartFullScreenIcon: ImageView

    lateinit var sponsoredLabel: TextView

    lateinit var sponsoredAction: ImageView

    lateinit var aboutCoinTitleLabel: TextView

    lateinit var aboutCoinLabel: TextView

    lateinit var contractAddressGroup: Group

    lateinit var contractAddressAction: View

    lateinit var contractAddressNames: TextView

    lateinit var categoriesContainer: FlexboxLayout

    lateinit var categoriesGroup: Group

    lateinit var explorersContainer: FlexboxLayout

    lateinit var explorersGroup: Group

    lateinit var communityContainer: FlexboxLayout

    lateinit var communityGroup: Group

    lateinit var websiteLabel: TextView

    lateinit var websiteGroup: Group

    lateinit var swipeRefreshLayout: SSPullToRefreshLayout

    lateinit var underlyingCoinsRecycler: RecyclerView

    lateinit var underlyingCoinsGroup: Group

    lateinit var chartDataNotAvailable: TextView

    lateinit var topAdContainer: AdContainerLayout

    lateinit var adsButton1: ViewGroup

    lateinit var adsButton2: ViewGroup

    lateinit var logoChartImage: ImageView

    /**
     * Set from the "mCoin" argument in onCreate and replaced by setCoin; nearly every method here
     * reads it, so the fragment needs that argument before its view is created.
     */
    lateinit var mCoin: Coin

    /**
     * Obtained with the activity as owner, so this fragment shares one CoinInfoViewModel instance
     * with anything else in the same activity that asks for it.
     */
    lateinit var coinInfoViewModel: CoinInfoViewModel

    /**
     * The range button currently marked selected; onRangeClicked clears its selected state before
     * marking the new one.
     */
    var selectedRangeView: View? = null

    /**
     * Latest price for a picked exchange pair; updateChartPrices and the non-average branch of
     * parseChartData read it, and parseChartData falls back to 0.0 while it is null.
     */
    var exchangePrice: ExchangePrice? = null

    /**
     * Timestamp in seconds of the candle that parseChartData treats as x = 0; the x-axis formatter
     * in setupCharts adds it back to turn chart x values into dates.
     */
    var chartStartTime = 0L

    /**
     * Exchange pair shown in the pair selector; null or an average pair means the chart shows the
     * coin's average price, which isAveragePriveLia reports.
     */
    var selectedPriveLia: PriveLia? = null

    /**
     * Created on first use because requireContext() throws before the fragment is attached.
     */
    val ratesUtils by lazy { RatesUtils(requireContext()) }

    /**
     * Chart range in use; it picks the cache key, freshness window, candle scale and candle count,
     * and it is saved in onSaveInstanceState.
     */
    var selectedRange: DateRange = DateRange.TODAY

    /**
     * Toggled by tapping the change title; true shows the 24h change as a percent, false as a
     * currency amount.
     */
    var showAbsoluteChange = true

    /**
     * Registered while the fragment is being constructed, as the Activity Result API requires
     * registration before the fragment is created; results go to CoinInfoCallback.
     */
    val pairPickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        CoinInfoCallback(this)
    )

    override fun getPageTitle(): Int = R.string.label_coin_info

    /**
     * Reads the coin from the arguments; with no arguments or no "mCoin" entry the method returns
     * early and mCoin stays uninitialized.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewModelProvider keyed on mActivity rather than on this fragment, so view model state
        // outlives this fragment's view.
        coinInfoViewModel = ViewModelProvider(mActivity)[CoinInfoViewModel::class.java]

        val args = arguments ?: return
        mCoin = args.getParcelable<Coin?>("mCoin") ?: return
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_coin_info, container, false)
    }

    /**
     * Runs updateScore again so the blurred or visible score matches the current premium state
     * after returning to the page.
     */
    override fun onResume() {
        super.onResume()
        updateScore()
    }

    /**
     * Only the range's enum name is saved; onViewCreated turns it back into a DateRange with
     * valueOf.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("EXTRA_KEY_SELECTED_CHART", selectedRange.name)
    }

    /**
     * Views must be looked up before bindCoinDetails, because that method writes to nearly all of
     * them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        coinIcon = view.findViewById(R.id.image_coin_icon)
        coinLabel = view.findViewById(R.id.label_title)
        coinPriceLabel = view.findViewById(R.id.label_price_title)
        coinMoreIcon = view.findViewById(R.id.image_more_coin)
        topAdContainer = view.findViewById(R.id.view_top_ad)
        adsButton1 = view.findViewById(R.id.action_ads_button_1)
        adsButton2 = view.findViewById(R.id.action_ads_button_2)
        fenmeTixScore = view.findViewById(R.id.label_score)
        fenmeTixScorePercent = view.findViewById(R.id.label_score_percent)
        coinScoreProIcon = view.findViewById(R.id.coin_score_hidden)
        coinAverage = view.findViewById(R.id.label_average)
        coinPricePercent = view.findViewById(R.id.label_price_percent)
        coinMarketCap = view.findViewById(R.id.label_market_cap)
        fullyDilutedLabel = view.findViewById(R.id.label_fully_diluted)
        coinVolume = view.findViewById(R.id.label_volume_24h)
        coinAvailable = view.findViewById(R.id.label_available_supply)
        coinTotal = view.findViewById(R.id.label_total_supply)
        selectPriveLia = view.findViewById(R.id.label_select_exchange)
        selectExchangeTitle = view.findViewById(R.id.label_exchange_title)
        selectExchangeView = view.findViewById(R.id.view_select_exchange)
        chartToday = view.findViewById(R.id.action_fragment_coin_details_today)
        chart1W = view.findViewById(R.id.action_fragment_coin_details_1w)
        chart1M = view.findViewById(R.id.action_fragment_coin_details_1m)
        chart3M = view.findViewById(R.id.action_fragment_coin_details_3m)
        chart6M = view.findViewById(R.id.action_fragment_coin_details_6m)
        chart1Y = view.findViewById(R.id.action_fragment_coin_details_1y)
        chartAll = view.findViewById(R.id.action_fragment_coin_details_all)
        chartProgressBar = view.findViewById(R.id.progress_bar_chart)
        logoChartImage = view.findViewById(R.id.image_fenmetix_logo_chart)
        chartPrice = view.findViewById(R.id.label_chart_price)
        chartPriceBtc = view.findViewById(R.id.label_chart_price_btc)
        chartDate = view.findViewById(R.id.label_chart_date)
        chartPriceChange = view.findViewById(R.id.label_chart_price_change)
        lineChart = view.findViewById(R.id.line_chart)
        combinedChart = view.findViewById(R.id.combined_chart)
        barChart = view.findViewById(R.id.bar_chart)
        candleChartValuesLayout = view.findViewById(R.id.layout_candle_chart_values)
        candleChartLabelX = view.findViewById(R.id.label_x)
        candleChartLabelY1 = view.findViewById(R.id.label_y_1)
        candleChartLabelY2 = view.findViewById(R.id.label_y_2)
        errorLabel = view.findViewById(R.id.label_error)
        changeChartTypeIcon = view.findViewById(R.id.action_change_chart_type)
        chartFullScreenIcon = view.findViewById(R.id.action_chart_full_screen)
        sponsoredLabel = view.findViewById(R.id.label_sponsored)
        sponsoredAction = view.findViewById(R.id.image_sponsored)
        aboutCoinTitleLabel = view.findViewById(R.id.label_about_coin_title)
        aboutCoinLabel = view.findViewById(R.id.label_about_coin)
        contractAddressGroup = view.findViewById(R.id.group_contract_address)
        contractAddressAction = view.findViewById(R.id.action_contract_address)
        contractAddressNames = view.findViewById(R.id.label_contract_address_names)
        categoriesContainer = view.findViewById(R.id.layout_categories_container)
        categoriesGroup = view.findViewById(R.id.group_categories)
        explorersContainer = view.findViewById(R.id.layout_explorers_container)
        explorersGroup = view.findViewById(R.id.group_explorers)
        communityContainer = view.findViewById(R.id.layout_community_container)
        communityGroup = view.findViewById(R.id.group_community)
        websiteLabel = view.findViewById(R.id.label_website)
        websiteGroup = view.findViewById(R.id.group_website)
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        underlyingCoinsRecycler = view.findViewById(R.id.recycler_underlying_coins)
        underlyingCoinsGroup = view.findViewById(R.id.group_underlying_coins)
        chartDataNotAvailable = view.findViewById(R.id.tv_chart_data_not_available)

        // Fills the page from the coin passed in the arguments before any observer delivers newer
        // data.
        bindCoinDetails()

        ProgressBarHelper.setOnRefreshListener(swipeRefreshLayout, RefreshListener(this))

        lineChart.setOnChartValueSelectedListener(LineChartValueSelectedListener(this))
        combinedChart.setOnChartValueSelectedListener(CandleChartValueSelectedListener(this))

        // Each range button passes its own DateRange and itself, so onRangeClicked can move the
        // selected state to the tapped view.
        chartToday.setOnClickListener {
            onRangeClicked(DateRange.TODAY, it)
        }
        chart1W.setOnClickListener {
            onRangeClicked(DateRange.ONE_WEEK, it)
        }
        chart1M.setOnClickListener {
            onRangeClicked(DateRange.ONE_MONTH, it)
        }
        chart3M.setOnClickListener {
            onRangeClicked(DateRange.THREE_MONTH, it)
        }
        chart6M.setOnClickListener {
            onRangeClicked(DateRange.SIX_MONTH, it)
        }
        chart1Y.setOnClickListener {
            onRangeClicked(DateRange.ONE_YEAR, it)
        }
        chartAll.setOnClickListener {
            onRangeClicked(DateRange.ALL, it)
        }
        changeChartTypeIcon.setOnClickListener(CoinInfoActionClickListener(this, 6))
        chartFullScreenIcon.setOnClickListener(CoinInfoClickListener(this, 7))
        sponsoredAction.setOnClickListener(CoinInfoActionClickListener(this, 7))
        coinMoreIcon.setOnClickListener(ViewActionListener(this, view, 9))
        view.findViewById<TextView>(R.id.label_score_title).setOnClickListener(CoinInfoClickListener(this, 1))
        // Flips between percent and amount and redraws only the header change label.
        view.findViewById<TextView>(R.id.label_change_title).setOnClickListener {
            showAbsoluteChange = !showAbsoluteChange
            updatePriceChangeView()
        }
        coinScoreProIcon.setOnClickListener(CoinInfoClickListener(this, 2))
        websiteLabel.setOnClickListener(CoinInfoActionClickListener(this, 1))
        aboutCoinLabel.setOnClickListener(CoinInfoClickListener(this, 3))
        contractAddressAction.setOnClickListener(CoinInfoActionClickListener(this, 2))
        view.findViewById<TextView>(R.id.label_underlying_tokens_title)
            .setOnClickListener(UnderlyingTokensInfoListener.INSTANCE)

        val coinId: String = mCoin.identifier
        // The response is routed into coinInfoViewModel by UnderlyingCoinsCallback and reaches the
        // screen through the underlyingCoinsLiveData observer below. LiveData gives an observer
        // the latest value once it becomes active, so sending the request before observe does not
        // lose the response.
        RequestManager.request(
            "${RequestManager.BASE_URL}v4/coins/underlying/$coinId",
            RequestManager.Method.GET,
            UnderlyingCoinsCallback(coinInfoViewModel)
        )

        // Every observer is tied to viewLifecycleOwner, so it stops when the view is destroyed and
        // a recreated view registers fresh observers without doubling the old ones.
        coinInfoViewModel.underlyingCoinsLiveData.observe(viewLifecycleOwner, LambdaObserver(UnderlyingCoinsObserver(this), 7))
        coinInfoViewModel.candleChartLiveData.observe(viewLifecycleOwner, LambdaObserver(CandleChartObserver(this), 10))
        coinInfoViewModel.lineChartLiveData.observe(viewLifecycleOwner, LambdaObserver(LineChartObserver(this), 11))
        coinInfoViewModel.exchangePriceLiveData.observe(viewLifecycleOwner, LambdaObserver(ExchangePriceObserver(this), 11))
        coinInfoViewModel.loadingLiveData.observe(viewLifecycleOwner, LambdaObserver(LoadingObserver(this), 12))
        coinInfoViewModel.errorLiveData.observe(viewLifecycleOwner, LambdaObserver(ErrorObserver(this), 12))
        coinInfoViewModel.fenmeTixLiveData.observe(
            viewLifecycleOwner, FragmentObserver(this, 1)
        )
        coinInfoViewModel.adsLiveData.observe(viewLifecycleOwner, LambdaObserver(AdsObserver(this), 13))
        coinInfoViewModel.sponsoredLiveData.observe(viewLifecycleOwner, LambdaObserver(SponsoredObserver(this), 13))
        coinInfoViewModel.favoriteLiveData.observe(viewLifecycleOwner, FavoriteObserver(this, 0))
        (mActivity as CoinDetailsActivity).coinLiveData.observe(
            viewLifecycleOwner, LambdaObserver(
                CoinUpdateObserver(
                    this,
                ), 8
            )
        )
        SessionEvents.loginLiveData.observe(
            viewLifecycleOwner, LambdaObserver(
                LoginObserver(
                    this,
                ), 8
            )
        )
        SessionEvents.subscriptionLiveData.observe(
            viewLifecycleOwner,
            LambdaObserver(SubscriptionObserver(this), 9)
        )
        UserSettings.getCurrencyLiveData().observe(
            viewLifecycleOwner, LambdaObserver(
                CurrencyObserver(
                    this,
                ), 9
            )
        )
        coinInfoViewModel.descriptionLiveData.observe(
            viewLifecycleOwner,
            LambdaObserver(DescriptionObserver(this), 10)
        )

        // A fresh start selects Today; a restored one reselects the saved range. selectRange only
        // marks the button and stores the range; it does not load a chart.
        if (savedInstanceState == null) {
            selectRange(DateRange.TODAY)
        } else {
            // The name was written by onSaveInstanceState from a DateRange, so valueOf gets a
            // valid constant; a missing key falls back to TODAY.
            val savedRange = savedInstanceState.getString("EXTRA_KEY_SELECTED_CHART")
                ?: DateRange.TODAY.name
            selectRange(DateRange.valueOf(savedRange))
        }
    }

    /**
     * Fills one ad button from its JSON: "bc" background tint, "t" title, "c" title colour, "l"
     * logo URL and "p" logo placement. Colour values come without a leading '#', which is prefixed
     * here, so "1A2B3C" becomes "#1A2B3C". Views are appended to the container, and a tap goes to
     * AdButtonClickListener with the whole JSON object.
     */
    fun setupAdButton(container: ViewGroup, adJson: JSONObject, buttonsCount: Int, position: Int) {
        container.visibility = View.VISIBLE
        val backgroundColor = adJson.optString("bc")
        if (!TextUtils.isEmpty(backgroundColor)) {
            container.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#$backgroundColor"))
        }
        // With several ad buttons side by side, the first and the others get differently rounded outlines
        if (buttonsCount > 1) {
            container.background = ContextCompat.getDrawable(
                mActivity,
                if (position == 0) R.drawable.shape_with_radius_8_stroke_left
                else R.drawable.shape_with_radius_8_stroke_right
            )
        }
        // The title is built in code as a single ellipsized, all-caps, 12sp line.
        val titleLabel = TextView(mActivity)
        titleLabel.textSize = 12f
        titleLabel.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        titleLabel.setAllCaps(true)
        titleLabel.ellipsize = TextUtils.TruncateAt.END
        titleLabel.maxLines = 1
        titleLabel.text = adJson.optString("t", "")
        val textColor = adJson.optString("c")
        if (!TextUtils.isEmpty(textColor)) {
            titleLabel.setTextColor(Color.parseColor("#$textColor"))
        } else {
            // With no "c" value the title falls back to the theme's text colour.
            titleLabel.setTextColor(ThemeUtils.getColorFromAttr(mActivity, android.R.attr.textColor))
        }
        container.addView(titleLabel)
        // With an empty "l" no logo is added and the button shows only its title.
        val logoUrl = adJson.optString("l")
        if (!TextUtils.isEmpty(logoUrl)) {
            val logoImage = ImageView(mActivity)
            logoImage.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                ResourceDimensionUtils.dpToPx(mActivity, 24)
            )
            logoImage.adjustViewBounds = true
            ImageLoader.load2(url = logoUrl, view = logoImage)
            // When "p" is "r" the logo goes before the title at index 0 with 12dp padding on the
            // title's left; any other value appends the logo after the title with 12dp padding on
            // the title's right.
            if ("r" == adJson.optString("p")) {
                titleLabel.setPadding(ResourceDimensionUtils.dpToPx(mActivity, 12), 0, 0, 0)
                container.addView(logoImage, 0)
            } else {
                titleLabel.setPadding(0, 0, ResourceDimensionUtils.dpToPx(mActivity, 12), 0)
                container.addView(logoImage)
            }
        }
        container.setOnClickListener(AdButtonClickListener(adJson, this))
    }

    /**
     * Ignored while the fragment is not attached, because bindCoinDetails needs views and
     * resources.
     */
    fun setCoin(pCoin: Coin) {
        if (!isAdded) return
        mCoin = pCoin
        bindCoinDetails()
    }

    /**
     * Redraws every coin-derived view from mCoin and may be called repeatedly. The link, explorer
     * and category containers are emptied first so repeated binds do not stack duplicate items.
     * USD figures are multiplied by the user's currency rate: a 1,000,000,000 USD market cap at a
     * rate of 0.9 is shown as the abbreviated form of 900,000,000 with the currency sign.
     */
    fun bindCoinDetails() {
        coinIcon.run { Coin.loadIconInto(mCoin, this) }
        coinLabel.text = mCoin.name.orEmpty()
        val currency = Currency.fromSymbol(getUserSettings().getCurrencySymbol())
        val currencyExchange = getUserSettings().getCurrencyExchange(currency)
        coinAverage.text =
            FormatterUtils.formatPrice(mCoin.getPriceConverted(getUserSettings(), currency), currency)
        coinMarketCap.text =
            FormatterUtils.formatAbbreviatedAmount(mCoin.marketCapUsd * currencyExchange, currency.sign)
        // A fully diluted value of zero after conversion is shown as "-" instead of a zero amount;
        // total supply below gets the same treatment.
        fullyDilutedLabel.text =
            if (mCoin.fullyDiluted * currencyExchange == 0.0) "-" else FormatterUtils.formatAbbreviatedAmount(
                mCoin.fullyDiluted * currencyExchange,
                currency.sign
            )
        coinVolume.text =
            FormatterUtils.formatAbbreviatedAmount(mCoin.volumeUsd24H * currencyExchange, currency.sign)
        coinAvailable.text = FormatterUtils.formatNumber(mCoin.availableSupply)
        coinTotal.text = if (mCoin.totalSupply == 0.0) "-" else FormatterUtils.formatNumber(mCoin.totalSupply)
        fenmeTixScore.text = FormatterUtils.formatNumber(mCoin.coinScore)
        aboutCoinTitleLabel.text = getString(R.string.label_about_, mCoin.name)
        // Applied here as well, so a change of chart type for this coin also updates the chart
        // spacing when the coin is rebound.
        updateChartPadding()
        // Clears the description and makes it unclickable, so stale text from a previous coin is
        // not shown while the new one loads.
        clearAboutCoin()
        val pricePlaceholder = getString(R.string.label_price_dot_24h)
        // Colours and sets in medium weight everything after the first bullet of the "price • 24h"
        // label. For "Price • 24h" the span starts one character past the bullet and covers "
        // 24h". If the string had no bullet, indexOf returns -1 and the span would start at 0 and
        // cover the whole text.
        if (pricePlaceholder.split("\u2022").isNotEmpty()) {
            val pricePlaceholderParts = pricePlaceholder.split("\u2022")
            val coloredPrice = SpannableString(pricePlaceholder).apply {
                setSpan(
                    ForegroundColorSpan(
                        ThemeUtils.getColorFromAttr(
                            mActivity,
                            R.attr.f40Color
                        )
                    ),
                    pricePlaceholder.indexOf("\u2022") + 1,
                    pricePlaceholder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                setSpan(
                    TypefaceSpan("sans-serif-medium"),
                    pricePlaceholder.indexOf("\u2022") + 1,
                    pricePlaceholder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
            coinPriceLabel.text = coloredPrice
        }
        updateErrorLabel()
        // A stored exchange pair is copied out of Realm so it can be used off the Realm instance;
        // without one, the previous selectedPriveLia is kept.
        val storedPair = RealmHelper.findById(PriveLia::class.java, mCoin.identifier.orEmpty())
        if (storedPair != null) {
            selectedPriveLia = Realm.getDefaultInstance().use { it.copyFromRealm(storedPair) }
        }
        // Shown as "SYMBOL/toCurrency"; with no pair selected the right side is empty, giving
        // "SYMBOL/".
        selectPriveLia.text =
            String.format("%s/%s", mCoin.symbol, selectedPriveLia?.toCurrency.orEmpty())
        selectExchangeTitle.text = selectedPriveLia?.exchangeName.orEmpty()
        selectExchangeView.setOnClickListener(CoinInfoActionClickListener(this, 8))
        updatePriceChangeView()
        communityContainer.removeAllViews()
        // The website row is only ever made visible here, and the label shows the display form of
        // the URL from ThemeUtils.getDisplayUrl.
        if (!TextUtils.isEmpty(mCoin.websiteUrl)) {
            websiteLabel.text = ThemeUtils.getDisplayUrl(mCoin.websiteUrl)
            websiteGroup.visibility = View.VISIBLE
        }
        // Each non-empty community URL adds one chip in the fixed order Reddit, Twitter, Telegram,
        // Bitcointalk; only the Bitcointalk chip passes false as darkThemeIcon.
        if (!TextUtils.isEmpty(
                mCoin.redditUrl
            )
        ) addCommunityLink(
            mCoin.redditUrl,
            R.drawable.ic_reddit_24x24,
            R.string.label_reddit,
            true
        )
        if (!TextUtils.isEmpty(
                mCoin.twitterUrl
            )
        ) addCommunityLink(
            mCoin.twitterUrl,
            R.drawable.ic_twitter_24x24,
            R.string.label_twitter,
            true
        )
        if (!TextUtils.isEmpty(
                mCoin.telegramChannel
            )
        ) addCommunityLink(
            mCoin.telegramChannel,
            R.drawable.ic_telegram_24x24,
            R.string.label_telegram,
            true
        )
        if (!TextUtils.isEmpty(
                mCoin.bitcointalkThread
            )
        ) addCommunityLink(
            mCoin.bitcointalkThread,
            R.drawable.ic_bitcointalk,
            R.string.label_bitcointalk,
            false
        )
        explorersContainer.removeAllViews()
        // Up to four explorers are listed in full. With five or more, only the first four are
        // added, followed by a "more" item; for example, 7 explorers show 4 links plus "more".
        // Null entries among the first four are skipped.
        if (mCoin.explorers != null && mCoin.explorers.isNotEmpty()) {
            explorersGroup.visibility = View.VISIBLE
            if (mCoin.explorers.size > 4) {
                for (i in 0 until 4) {
                    mCoin.explorers[i]?.let { addExplorerLink(it) }
                }
                addLessMoreView(true)
            } else {
                for (explorer in mCoin.explorers) {
                    addExplorerLink(explorer)
                }
            }
        } else {
            explorersGroup.visibility = View.GONE
        }
        categoriesContainer.removeAllViews()
        // Up to three categories are listed in full. With four or more, the first three are shown
        // plus a "+N" chip, so 5 categories give "+2". That chip's click listener receives the
        // whole category list, not just the hidden ones.
        if (mCoin.categories != null && mCoin.categories.isNotEmpty()) {
            categoriesGroup.visibility = View.VISIBLE
            if (mCoin.categories.size > 3) {
                for (i in 0 until 3) {
                    mCoin.categories[i]?.let { addCategoryView(it) }
                }
                val moreCategoriesLabel = "+${mCoin.categories.size - 3}"
                val moreCategories = mCoin.categories
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_coin_url, explorersContainer, false)
                val label = view.findViewById<TextView>(R.id.label_url)
                label.text = moreCategoriesLabel
                view.setOnClickListener(ClickActionListener(moreCategories, this, 6))
                categoriesContainer.addView(view)
            } else {
                for (category in mCoin.categories) {
                    addCategoryView(category)
                }
            }
        } else {
            categoriesGroup.visibility = View.GONE
        }
        // Only the first three contract addresses are named, joined by ", ", so four addresses A,
        // B, C, D show "A, B, C".
        if (mCoin.contractAddresses != null && mCoin.contractAddresses.isNotEmpty()) {
            contractAddressGroup.visibility = View.VISIBLE
            var addresses = ""
            val contractList = mCoin.contractAddresses.take(3)
            contractList.forEachIndexed { i, contractAddress ->
                addresses += contractAddress?.name
                if (i < contractList.size - 1) {
                    addresses += ", "
                }
            }
            contractAddressNames.text = addresses
        } else {
            contractAddressGroup.visibility = View.GONE
        }
        // Runs last so the score's blurred or visible state matches the coin just bound.
        updateScore()
    }

    /**
     * Logs the ad source event with the coin, then shows AdsMoreDialogFragment with the coin under
     * "KEY_COIN" and the source under "EXTRA_KEY_SOURCE".
     */
    fun showAdsMoreDialog(source2: PurchaseConstants.Source) {
        AnalyticsUtil.logAdsSourceEvent(source2.name, mCoin.identifier)
        AdsMoreDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable("KEY_COIN", mCoin)
                putSerializable("EXTRA_KEY_SOURCE", source2)
            }
        }.show(parentFragmentManager, null)
    }

    /**
     * The chip is inflated with explorersContainer as the layout-params parent but added to
     * categoriesContainer. A tap passes the category text to LinkClickListener.
     */
    fun addCategoryView(category: String) {
        val categoryView = LayoutInflater.from(context)
            .inflate(R.layout.item_coin_url, explorersContainer, false)
        val categoryLabel = categoryView.findViewById<TextView>(R.id.label_url)
        categoryLabel.text = category
        categoryView.setOnClickListener(LinkClickListener(this, category))
        categoriesContainer.addView(categoryView)
    }

    /**
     * Adding any link makes the community section visible; the chip shows the localized title with
     * the icon drawn to its left.
     */
    fun addCommunityLink(url: String, iconRes: Int, titleRes: Int, darkThemeIcon: Boolean) {
        communityGroup.visibility = View.VISIBLE
        val communityView = LayoutInflater.from(context)
            .inflate(R.layout.item_coin_url, communityContainer, false)
        val communityLabel = communityView.findViewById<TextView>(R.id.label_url)
        communityLabel.text = getString(titleRes)
        communityLabel.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
        communityView.setOnClickListener(CommunityLinkClickListener(url, darkThemeIcon, this, titleRes))
        communityContainer.addView(communityView)
    }

    /**
     * Adds the toggle item at the end of the explorer list. showMore true shows lowercase "more"
     * in the coin's colour, false shows lowercase "less" in the f50 theme colour. The same flag
     * goes to LessMoreClickListener so it knows which direction to expand or collapse.
     */
    fun addLessMoreView(showMore: Boolean) {
        val explorerView = LayoutInflater.from(context)
            .inflate(R.layout.item_less_more, explorersContainer, false)
        val exploreLabel = explorerView.findViewById<TextView>(R.id.label_less_more)
        if (showMore) {
            val text = getString(R.string.action_more).lowercase()
            exploreLabel.text = text
            exploreLabel.setTextColor(ThemeUtils.getCoinColor(mActivity, mCoin))
        } else {
            val text = getString(R.string.label_less).lowercase()
            exploreLabel.text = text
            exploreLabel.setTextColor(
                ThemeUtils.getColorFromAttr(
                    mActivity,
                    R.attr.f50Color
                )
            )
        }
        explorerView.setOnClickListener(LessMoreClickListener(this, showMore))
        explorersContainer.addView(explorerView)
    }

    /**
     * The label shows the display form of the URL, while the click listener gets the raw
     * explorerUrl string.
     */
    fun addExplorerLink(explorerUrl: String?) {
        val explorerView = LayoutInflater.from(context)
            .inflate(R.layout.item_coin_url, explorersContainer, false)
        val exploreLabel = explorerView.findViewById<TextView>(R.id.label_url)
        exploreLabel.text = ThemeUtils.getDisplayUrl(explorerUrl)
        explorerView.setOnClickListener(LinkClickListener(explorerUrl, this))
        explorersContainer.addView(explorerView)
    }

    /**
     * Non-premium users see the score blurred, with the pro icon in place of the percent, for
     * coins ranked above 10; rank 10 is still shown and rank 11 is hidden. The percent text is set
     * even while hidden, so it is ready when the label becomes visible.
     */
    fun updateScore() {
        val coinScore = FormatterUtils.formatPercent(mCoin.coinScorePercent, true)
        // The score is hidden behind the premium icon for coins outside the top 10
        if (!AppPreferences.isPremium() && mCoin.rank > 10) {
            ThemeUtils.blurText(fenmeTixScore)
            coinScoreProIcon.visibility = View.VISIBLE
            fenmeTixScorePercent.visibility = View.GONE
            fenmeTixScorePercent.text = coinScore
            return
        }
        // Software layers are used with the mask filters cleared, so both labels draw plain text
        // again after any earlier mask-filter effect on their paint.
        fenmeTixScore.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        fenmeTixScore.paint.maskFilter = null
        fenmeTixScorePercent.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        fenmeTixScorePercent.paint.maskFilter = null
        fenmeTixScorePercent.setColoredText(coinScore, mCoin.coinScorePercent)
        coinScoreProIcon.visibility = View.GONE
        fenmeTixScorePercent.visibility = View.VISIBLE
    }

    /**
     * The analytics event is logged on every tap, but the chart only reloads when a different
     * range is chosen. Because selectRange already stores TODAY at start, tapping Today first does
     * nothing.
     */
    fun onRangeClicked(range: DateRange, it: View) {
        AnalyticsUtil.logEventWithCoin("chart_range_clicked", mCoin.identifier)
        if (selectedRange != range) {
            selectedRange = range
            selectedRangeView?.isSelected = false
            selectedRangeView = it
            // Non-null here because it was assigned on the line above.
            selectedRangeView!!.isSelected = true
            chooseDefaultChart()
        }
    }

    /**
     * Shows the coin's price in the chart currency and, unless that currency or the coin itself is
     * BTC, a second line with the BTC price. The date label is hidden because no point is
     * selected.
     */
    fun updateChartHeader() {
        val currency = getChartCurrency()
        val price = mCoin.getPriceConverted(getUserSettings(), currency)
        chartPrice.text = FormatterUtils.formatPriceWithSign(price, currency)
        if (currency.isBtc || mCoin.isBtc) {
            chartPriceBtc.text = null
        } else {
            val priceBtc = mCoin.getPriceConverted(getUserSettings(), Currency.BTC)
            chartPriceBtc.text = FormatterUtils.formatCryptoPrice(priceBtc, Currency.BTC.symbol)
        }
        chartDate.visibility = View.GONE
    }

    fun clearAboutCoin() {
        aboutCoinLabel.text = ""
        aboutCoinLabel.isClickable = false
    }

    /**
     * Unlike updateChartHeader, this uses the user's currency directly. For a picked exchange pair
     * it shows the exchange price, once loaded, with that exchange's currency sign; before that it
     * keeps the converted average price. The BTC line multiplies the shown price by the user
     * settings' BTC rate and is blank when the currency or the coin is BTC.
     */
    fun updateChartPrices() {
        val currency = Currency.fromSymbol(getUserSettings().getCurrencySymbol())
        var coinPrice = mCoin.getPriceConverted(getUserSettings(), currency)
        if (isAveragePriveLia()) {
            chartPrice.text = FormatterUtils.formatPriceWithSign(coinPrice, currency)
        } else {
            exchangePrice?.let { coinPrice = it.price }
            chartPrice.text = FormatterUtils.formatPriceWithCurrencySign(coinPrice, getExchangeCurrencySign())
        }
        if (currency.isBtc || mCoin.isBtc) {
            chartPriceBtc.text = null
        } else {
            chartPriceBtc.text = FormatterUtils.formatCryptoPrice(
                getUserSettings().getCurrencyExchange(Currency.BTC) * coinPrice,
                Currency.BTC.symbol
            )
        }
    }

    /**
     * Candle charts get 48dp of bottom padding under the logo and 29dp bottom margins on the
     * chart-type and full-screen icons; line charts get 12dp for both. The margins are changed on
     * the existing layout params objects.
     */
    fun updateChartPadding() {
        val isCandleChart = AppPreferences.isCandleChart(mCoin.identifier)
        val verticalPadding = if (isCandleChart) {
            48
        } else {
            12
        }
        val bottomMargin = if (isCandleChart) {
            29
        } else {
            12
        }
        logoChartImage.setPadding(
            0,
            0,
            0,
            ResourceDimensionUtils.dpToPx(
                mActivity,
                verticalPadding
            )
        )
        val chartTypeMargin = changeChartTypeIcon.layoutParams as ViewGroup.MarginLayoutParams
        val fullScreenMargin = chartFullScreenIcon.layoutParams as ViewGroup.MarginLayoutParams
        chartTypeMargin.bottomMargin = ResourceDimensionUtils.dpToPx(
            mActivity,
            bottomMargin
        )
        fullScreenMargin.bottomMargin = ResourceDimensionUtils.dpToPx(
            mActivity,
            bottomMargin
        )
    }

    /**
     * Loads the chart for selectedRange in the coin's saved chart type, using Realm cache when
     * fresh. keepPair false deletes any stored exchange pair for this coin and switches back to
     * the average pair before loading. Coins that are currencies get no chart: only the
     * pull-to-refresh spinner is stopped.
     */
    fun refreshChart(keepPair: Boolean = false) {
        if (mCoin.isCurrency) {
            swipeRefreshLayout.setRefreshing(false)
            return
        }
        // Refreshing drops any saved exchange pair for this coin and falls back to the average
        // pair; the chart loaded for a picked pair's price (ExchangePriceObserver) keeps it.
        val newPair = if (keepPair) null else RealmHelper.findById(PriveLia::class.java, mCoin.identifier)
        newPair?.let {
            RealmHelper.delete(it)
            selectedPriveLia = getAveragePriveLia()
        }
        // Shows the spinner before deciding between cache and network; the cached branches below
        // hide it again or clear the loading state.
        changeChartTypeIcon.visibility = View.VISIBLE
        chartProgressBar.visibility = View.VISIBLE
        if (AppPreferences.isCandleChart(mCoin.identifier)) {
            lineChart.visibility = View.GONE
            changeChartTypeIcon.isSelected = true
            // Candle data is requested in BTC or ETH when the chart currency is one of those and
            // in USD otherwise; other fiat is converted later through usesCurrencyConversion.
            val currency: String = if (!getChartCurrency().isBtc && !getChartCurrency().isEth)
                Currency.USD.symbol
            else
                getChartCurrency().symbol
            // The candle cache key is identifier + range value + "_candle" + currency symbol, so
            // each range and currency has its own entry, separate from the line key below.
            val key = "${mCoin.identifier}${selectedRange.value}_candle${currency}"
            val cachedCandleChart = RealmHelper.findById(GraphRMModel::class.java, key)
            // isLineCacheValid both checks freshness and draws the cached candles through
            // parseChartData; a true result means the chart is already drawn, so no request is
            // sent.
            if (isLineCacheValid(cachedCandleChart)) {
                chartProgressBar.visibility = View.GONE
                swipeRefreshLayout.setRefreshing(false)
            } else {
                RequestManager.getCandleChartData(
                    mCoin.identifier,
                    selectedRange,
                    currency,
                    CandleChartCallback(
                        coinInfoViewModel,
                        mCoin,
                        currency,
                        selectedRange,
                        key
                    )
                )
            }
        } else {
            combinedChart.visibility = View.GONE
            barChart.visibility = View.GONE
            changeChartTypeIcon.isSelected = false
            // The line cache key is identifier + range value, with no currency part, because each
            // stored point carries USD, BTC and ETH prices.
            val key = "${mCoin.identifier}${selectedRange.value}"
            val cachedLineChart = RealmHelper.findById(GraphRMModel::class.java, key)
            // loadCachedLineChart draws the cache when it is present, fresh and parseable;
            // otherwise a network request is sent, and the callback reports into the view model.
            if (!loadCachedLineChart(cachedLineChart)) {
                val coinId = mCoin.identifier.orEmpty()
                RequestManager.getLineChartData(
                    coinId,
                    selectedRange,
                    LineChartCallback(
                        coinInfoViewModel,
                        coinId,
                        selectedRange
                    )
                )
            } else {
                coinInfoViewModel.loadingLiveData.setValue(false)
            }
        }
    }

    /**
     * Shows or hides the "no chart data" label; when shown, the text ends with the current pair
     * text from the selector, such as "SYMBOL/USD".
     */
    fun showChartNoData(show: Boolean) {
        if (show) {
            ProgressBarHelper.show(chartDataNotAvailable)
            chartDataNotAvailable.text = String.format(
                "%s %s",
                getString(R.string.label_no_chart_data),
                selectPriveLia.text
            )
        } else {
            ProgressBarHelper.hide(chartDataNotAvailable)
        }
    }

    /**
     * Draws a cached line chart and returns true, or returns false so the caller fetches fresh
     * data. False means no cache, a cache older than the range's window, or JSON that fails to
     * parse. For TODAY, a cache whose endTime is 11 minutes old exceeds the 10-minute window and
     * is rejected. An empty array still returns true: it shows the no-data label and makes the
     * chart visible without setting data.
     */
    fun loadCachedLineChart(cache: GraphRMModel?): Boolean {
        if (cache == null) return false
        val rangeDuration = getRangeDurationMillis(selectedRange)
        val cacheAge = System.currentTimeMillis() - cache.endTime
        if (cacheAge > rangeDuration) {
            return false
        }
        val jsonData = cache.data
        try {
            val jsonArray = JSONArray(jsonData)
            showChartNoData(jsonArray.length() == 0)
            val items = ArrayList<Entry>()
            val currentMCoinCurrency: Currency = getChartCurrency()
            for (i in 0 until jsonArray.length()) {
                val items1 = jsonArray.getJSONArray(i)
                // Stored timestamps are seconds; the line chart works in milliseconds.
                val timestamp = items1.getLong(0) * 1000
                // Each point holds the price in USD, BTC and ETH
                var priceFrom: Double = when (currentMCoinCurrency) {
                    Currency.BTC -> items1.getDouble(2)
                    Currency.ETH -> items1.getDouble(3)
                    else -> items1.getDouble(1)
                }
                // Only non-USD fiat is converted, from the USD column at the user's rate; BTC, ETH
                // and USD charts use their own column as stored.
                if (usesCurrencyConversion()) {
                    priceFrom *= getUserSettings().getCurrencyExchange()
                }
                // Each entry carries [millis, price] as its data payload alongside the x and y
                // values.
                val itemValues = JSONArray().apply {
                    put(timestamp)
                    put(priceFrom)
                }
                val priceFromFloat = priceFrom.toFloat()
                val item = Entry(timestamp.toFloat(), priceFromFloat, itemValues)
                items.add(item)
            }
            // For ranges other than Today, the change compares the current price with the first
            // cached point: a first point of 100 and a current price of 110 give +10%. A first
            // price of 0 gives 0% instead of dividing by zero. Today uses the coin's own 24h
            // change.
            if (selectedRange != DateRange.TODAY && items.size > 0) {
                val firstTodayPrice =
                    mCoin.getPriceConverted(getUserSettings(), currentMCoinCurrency)
                val lastRangePrice = items[0].y
                val percentChange24H = if (lastRangePrice != 0f) {
                    val lastRangePriceDouble = lastRangePrice.toDouble()
                    val priceDiff = firstTodayPrice - lastRangePriceDouble
                    priceDiff * 100 / lastRangePriceDouble
                } else 0.0
                updatePriceChangeView(percentChange24H)
            } else {
                updatePriceChangeView(mCoin.getPercentChange24H(currentMCoinCurrency))
            }
            lineChart.visibility = View.VISIBLE
            if (items.size > 0) {
                val set = createLineDataSet(items)
                setupLineChart(lineChart, set)
            }
            return true
        } catch (e: JSONException) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Despite its name, refreshChart uses this for the candle cache. It applies the same freshness
     * window as loadCachedLineChart, then returns parseChartData's result, which also draws the
     * chart. Conversion is applied when the chart currency is fiat other than USD.
     */
    fun isLineCacheValid(cache: GraphRMModel?): Boolean {
        if (cache == null) return false
        val rangeDuration = getRangeDurationMillis(selectedRange)
        val cacheAge = System.currentTimeMillis() - cache.endTime
        if (cacheAge > rangeDuration) {
            return false
        }
        return parseChartData(cache.data, usesCurrencyConversion())
    }

    /**
     * Marks the button for range and records it without deselecting the previous view or loading
     * data; it is meant for the initial selection in onViewCreated.
     */
    fun selectRange(range: DateRange) {
        val rangeView = when (range) {
            DateRange.TODAY -> chartToday
            DateRange.ONE_WEEK -> chart1W
            DateRange.ONE_MONTH -> chart1M
            DateRange.THREE_MONTH -> chart3M
            DateRange.SIX_MONTH -> chart6M
            DateRange.ONE_YEAR -> chart1Y
            DateRange.ALL -> chartAll
        }
        rangeView.isSelected = true
        selectedRangeView = rangeView
        selectedRange = range
    }

    /**
     * For the average pair, this ensures selectedPriveLia is set and updates the header. The first
     * time ever it shows a non-cancelable dialog to choose line or candle; otherwise it refreshes
     * the chart. The preference is set to false before show, so the dialog appears at most once
     * even if the app stops while it is open. For a picked pair, it first fetches that pair's
     * exchange price, and the result arrives through the view model.
     */
    fun chooseDefaultChart() {
        if (isAveragePriveLia()) {
            if (selectedPriveLia == null) {
                selectedPriveLia = getAveragePriveLia()
            }
            updateChartHeader()
            val shouldShowChooser = AppPreferences.getPreferences().getBoolean("KEY_SHOW_CHART_CHOOSE", true)
            if (shouldShowChooser) {
                val dialog = Dialog(mActivity, ThemeUtils.getDialogTheme()).apply {
                    setContentView(R.layout.dialog_coin_default_chart_selector)
                    setCancelable(false)
                    findViewById<View>(R.id.action_default_chart_candle).setOnClickListener(
                        ClickActionListener(
                            this@CoinInfoFragment,
                            this,
                            7
                        )
                    )
                    findViewById<View>(R.id.action_default_chart_line).setOnClickListener(
                        ViewActionListener(
                            this@CoinInfoFragment,
                            this,
                            10
                        )
                    )
                }
                AppPreferences.getPreferences().edit().putBoolean("KEY_SHOW_CHART_CHOOSE", false).apply()
                dialog.show()
            } else {
                refreshChart()
            }
        } else {
            // This branch only runs when isAveragePriveLia is false, which needs a non-null
            // selectedPriveLia, so the let block always runs here.
            selectedPriveLia?.let {
                coinInfoViewModel.loadingLiveData.setValue(true)
                RequestManager.getExchangePrices(
                    arrayListOf(),
                    arrayListOf(it),
                    ExchangePricesCallback(coinInfoViewModel)
                )
            }
        }
        // The selector labels are refreshed in both branches, because the average branch may have
        // just created the pair.
        selectPriveLia.text =
            String.format("%s/%s", mCoin.symbol, selectedPriveLia?.toCurrency.orEmpty())
        selectExchangeTitle.text = selectedPriveLia?.exchangeName.orEmpty()
    }

    /**
     * Builds the candle, moving-average and volume data from rows of [seconds, open, close, high,
     * low, volume?] and draws them. It returns false only on a JSON error; zero usable candles
     * still return true after hiding the charts. The loop walks newest to oldest and inserts at
     * index 0, so the lists end up oldest first. Except for ALL, collection stops after
     * getCandlesCount() + 1 candles, and the same cap applies to bars.
     */
    fun parseChartData(jsonData: String, shouldUseCurrencyConversion: Boolean): Boolean {
        try {
            val jsonArray = JSONArray(jsonData)
            showChartNoData(jsonArray.length() == 0)
            val candleEntries = ArrayList<CandleEntry>()
            val barEntries = ArrayList<BarEntry>()
            val lineEntries1 = ArrayList<Entry>()
            val lineEntries2 = ArrayList<Entry>()
            var maxPrice = 0.0
            var minPrice = Double.MAX_VALUE
            var maxVolume = 0.0
            var minVolume = Double.MAX_VALUE
            val timestamps = hashSetOf<Long>()
            if (jsonArray.length() > 0) {
                // x = 0 is the candle getCandlesCount() rows before the end, or the first row when
                // there are fewer, so the newest candles get small non-negative x values.
                chartStartTime =
                    jsonArray.getJSONArray(if (jsonArray.length() < getCandlesCount()) 0 else jsonArray.length() - getCandlesCount())
                        .getLong(0)
                for (i in jsonArray.length() - 1 downTo 0) {
                    if (candleEntries.size > getCandlesCount() && selectedRange != DateRange.ALL) {
                        continue
                    }
                    val item = jsonArray.getJSONArray(i)
                    var price = item.getLong(0)
                    // x is the offset from chartStartTime in whole candle steps, using Long
                    // integer division. With a start of 1000, a scale of 3600 and a timestamp of
                    // 8200, the result is 7200 / 3600 = 2. Rows older than the start get negative
                    // x.
                    val priceDiff = ((price - chartStartTime) / getCandleScale()).toFloat()
                    var open = item.getDouble(1)
                    var close = item.getDouble(2)
                    var high = item.getDouble(3)
                    var low = item.getDouble(4)
                    var volume = 0.0
                    if (item.length() > 5) {
                        volume = item.getDouble(5)
                    }
                    // A candle with a zero high or low is dropped and is not added to timestamps,
                    // so it also gets no volume bar.
                    if (low == 0.0 || high == 0.0) {
                        continue
                    }
                    // Price and volume extremes are taken from the raw values before any currency
                    // conversion.
                    if (high > maxPrice) {
                        maxPrice = high
                    }
                    if (low < minPrice) {
                        minPrice = low
                    }
                    if (volume > maxVolume) maxVolume = volume
                    if (volume < minVolume) minVolume = volume
                    if (shouldUseCurrencyConversion) {
                        open *= getUserSettings().getCurrencyExchange()
                        close *= getUserSettings().getCurrencyExchange()
                        high *= getUserSettings().getCurrencyExchange()
                        low *= getUserSettings().getCurrencyExchange()
                        val currencyExchange = getUserSettings().getCurrencyExchange()
                    }
                    price = item.getLong(0)
                    // The entry's payload holds the timestamp in milliseconds and the possibly
                    // converted close price.
                    val itemValues = JSONArray().apply {
                        put(1000 * price)
                        put(close)
                    }
                    candleEntries.add(
                        0, CandleEntry(
                            priceDiff,
                            high.toFloat(),
                            low.toFloat(),
                            open.toFloat(),
                            close.toFloat(),
                            itemValues
                        )
                    )
                    timestamps.add(item.getLong(0))
                    // Moving averages of the close price over 6 and 24 candles
                    if (i >= 5) {
                        var total = 0.0
                        for (j in (i - 5)..i) {
                            total += jsonArray.getJSONArray(j).getDouble(2)
                        }
                        if (shouldUseCurrencyConversion) {
                            total *= getUserSettings().getCurrencyExchange()
                        }
                        lineEntries1.add(0, Entry(priceDiff, total.toFloat() / 6))
                        if (i >= 23) {
                            var total24 = 0.0
                            for (j in (i - 23)..i) {
                                total24 += jsonArray.getJSONArray(j).getDouble(2)
                            }
                            if (shouldUseCurrencyConversion) {
                                total24 *= getUserSettings().getCurrencyExchange()
                            }
                            lineEntries2.add(0, Entry(priceDiff, total24.toFloat() / 24))
                        }
                    }
                }
                // Second pass: only rows that have a volume column and whose timestamp was
                // accepted as a candle get a bar, so bars line up with the drawn candles.
                for (i in jsonArray.length() - 1 downTo 0) {
                    val item = jsonArray.getJSONArray(i)
                    if (item.length() > 5 && timestamps.contains(item.getLong(0))) {
                        if (barEntries.size > getCandlesCount() && selectedRange != DateRange.ALL) {
                            continue
                        }
                        var volume = item.getDouble(5)
                        val time = (item.getLong(0) - chartStartTime) / getCandleScale()
                        // Volumes are rescaled into the lower half of the price range
                        val k = if (maxVolume > minVolume) ((maxPrice + minPrice) / 2 - minPrice) / (maxVolume - minVolume) else 0.0
                        // A zero volume is replaced by minVolume, so it is drawn at the bottom of
                        // the bar range.
                        if (volume == 0.0) {
                            volume = minVolume
                        }
                        var cVolume = (volume - minVolume) * k + minPrice
                        if (shouldUseCurrencyConversion) {
                            cVolume *= getUserSettings().getCurrencyExchange()
                        }
                        barEntries.add(
                            0, BarEntry(
                                time.toFloat(),
                                cVolume.toFloat(),
                            )
                        )
                    }
                }
            }
            if (candleEntries.size == 0) {
                hideCharts()
            } else {
                // candleEntries is oldest first, so this is the open of the earliest candle in the
                // range.
                val firstRangePrice = candleEntries[0].open
                if (isAveragePriveLia()) {
                    val currentMCoinCurrency = getChartCurrency()
                    // With the average pair, non-Today ranges compare the current converted price
                    // with the first open: an open of 50 and a current price of 60 give +20%.
                    // Today uses the coin's 24h change.
                    if (selectedRange != DateRange.TODAY) {
                        val firstTodayPrice = mCoin.getPriceConverted(
                            getUserSettings(),
                            currentMCoinCurrency,
                        )
                        val firstRangePriceDouble = firstRangePrice.toDouble()
                        val priceDiff = firstTodayPrice - firstRangePriceDouble
                        val percentChange24H = priceDiff * 100 / firstRangePriceDouble
                        updatePriceChangeView(percentChange24H)
                    } else {
                        updatePriceChangeView(mCoin.getPercentChange24H(currentMCoinCurrency))
                    }
                } else {
                    // With a picked pair, the change uses the loaded exchange price, or 0.0 while
                    // exchangePrice is null.
                    val firstTodayPrice = exchangePrice?.price ?: 0.0
                    val firstRangePriceDouble = firstRangePrice.toDouble()
                    updatePriceChangeView(((firstTodayPrice - firstRangePriceDouble) * 100 / firstRangePriceDouble))
                }
                val combinedData = CombinedData()
                val candleDataSet = createCandleDataSet(candleEntries)
                combinedData.setData(candleDataSet)
                val lineDataSets = ArrayList<ILineDataSet>()
                // The 6-close average is the primary line and the 24-close average the secondary;
                // either is left out when it has no points.
                if (lineEntries1.size > 0) {
                    lineDataSets.add(createCandleLineDataSet(lineEntries1, true))
                }
                if (lineEntries2.size > 0) {
                    lineDataSets.add(createCandleLineDataSet(lineEntries2, false))
                }
                if (lineDataSets.size > 0) {
                    combinedData.setData(LineData(lineDataSets))
                }
                // minPrice is converted here so the left axis starts at the lowest low in the
                // displayed currency.
                if (shouldUseCurrencyConversion) {
                    minPrice *= getUserSettings().getCurrencyExchange()
                }
                setupCharts(
                    combinedChart,
                    barChart,
                    combinedData,
                    createBarDataSet(barEntries),
                    minPrice.toFloat(),
                )
            }
        } catch (e1: JSONException) {
            e1.printStackTrace()
            return false
        }
        return true
    }

    /**
     * Same freshness check as isLineCacheValid, but it parses the cached candles without currency
     * conversion.
     */
    fun loadCachedCandleChart(cache: GraphRMModel?): Boolean {
        if (cache == null) return false
        val rangeDuration = getRangeDurationMillis(selectedRange)
        val cacheAge = System.currentTimeMillis() - cache.endTime
        if (cacheAge > rangeDuration) {
            return false
        }
        return parseChartData(cache.data, shouldUseCurrencyConversion = false)
    }

    /**
     * Maximum cache age per range: Today 10 minutes (600,000 ms); one week and ALL 2 hours
     * (7,200,000 ms); one month 8 hours (28,800,000 ms); three months, six months and one year 24
     * hours (86,400,000 ms). Each product fits in an Int before the Long conversion.
     */
    fun getRangeDurationMillis(range: DateRange): Long {
        return when (range) {
            DateRange.TODAY -> (10 * 60 * 1000).toLong()
            DateRange.ONE_WEEK -> (120 * 60 * 1000).toLong()
            DateRange.ONE_MONTH -> (8 * 60 * 60 * 1000).toLong()
            DateRange.ALL -> (120 * 60 * 1000).toLong()
            DateRange.THREE_MONTH, DateRange.SIX_MONTH, DateRange.ONE_YEAR -> (24 * 60 * 60 * 1000).toLong()
        }
    }

    /**
     * Strips description, legend, axes and scaling, and sets zero viewport offsets so the line
     * fills the whole view. The data is then set with a 1.3-second x animation. ExtremaMarkerView
     * is installed as the renderer with the data's y minimum and maximum, the low and high arrow
     * drawables, the USD symbol and a CoinInfoCallback. The invalidate is posted so the redraw
     * happens after the current frame.
     */
    fun setupLineChart(lineChart: LineChart, lineData: LineData) {
        lineChart.setViewPortOffsets(0f, 0f, 0f, 0f)
        lineChart.description.isEnabled = false
        lineChart.setScaleEnabled(false)
        lineChart.legend.isEnabled = false
        lineChart.axisLeft.isEnabled = false
        lineChart.axisRight.isEnabled = false
        lineChart.xAxis.isEnabled = false
        lineChart.animateX(1300)
        lineChart.setData(lineData)
        lineChart.setRenderer(
            ExtremaMarkerView(
                lineChart,
                lineChart.animator,
                lineChart.viewPortHandler,
                lineData.yMin,
                lineData.yMax,
                ContextCompat.getDrawable(
                    mActivity,
                    R.drawable.ic_chart_low_arrow
                ),
                ContextCompat.getDrawable(
                    mActivity,
                    R.drawable.ic_chart_high_arrow
                ),
                Currency.USD.symbol,
                CoinInfoCallback(this)
            )
        )
        lineChart.post { lineChart.invalidate() }
    }

    /**
     * Styles the line in the coin's colour as a smooth cubic curve with a gradient fill. The fill
     * runs from the coin's translucent colour, or the colorAccent20 theme colour when the coin has
     * none, at the top down to colorPrimary10. Highlight lines are turned off.
     */
    fun createLineDataSet(items: ArrayList<Entry>): LineData {
        val colorStart = ThemeUtils.getCoinColor(mActivity, mCoin)
        val colorEnd = if (ThemeUtils.hasCoinColor(mCoin)) {
            mCoin.colorAlpha21
        } else {
            ThemeUtils.getColorFromAttr(
                mActivity,
                R.attr.colorAccent20,
            )
        }
        val colorStartText = ThemeUtils.getColorFromAttr(mActivity, android.R.attr.textColor)
        val set = LineDataSet(items, "")
        set.color = colorStart
        set.setDrawCircles(false)
        set.setDrawValues(true)
        set.setDrawFilled(true)
        set.lineWidth = 1.5f
        set.disableDashedLine()
        set.mode = LineDataSet.Mode.CUBIC_BEZIER
        set.valueTextColor = colorStartText
        set.valueTextSize = 10f
        set.fillFormatter = FragmentFillFormatter(this, 18)
        set.fillDrawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                colorEnd,
                ThemeUtils.getColorFromAttr(mActivity, R.attr.colorPrimary10)
            )
        )
        set.setDrawHorizontalHighlightIndicator(false)
        set.setDrawVerticalHighlightIndicator(false)
        return LineData(set)
    }

    /**
     * Draws the candle chart and the volume bar chart beneath it with matching x ranges and
     * offsets; the bar chart is hidden when it has no entries. Both formatters read
     * chartStartTime, the candle scale and the selected pair when they run, so those must stay
     * matched to the data that was set.
     */
    fun setupCharts(
        combinedChart: CombinedChart,
        barChart: BarChart,
        combinedData: CombinedData,
        barDataSet: BarData,
        minPrice: Float,
    ) {
        combinedChart.visibility = View.VISIBLE
        barChart.visibility = if (barDataSet.entryCount > 0) View.VISIBLE else View.GONE
        // Today's axis and marker show times as HH:mm; longer ranges show dates as "dd MMM yy".
        val xDateFormatter = if (selectedRange == DateRange.TODAY) {
            SimpleDateFormat("HH:mm", Locale.getDefault())
        } else {
            SimpleDateFormat("dd MMM yy", Locale.getDefault())
        }
        val candleFillColor = ThemeUtils.getColorFromAttr(mActivity, R.attr.f10Color)
        val priceTextColor = ThemeUtils.getColorFromAttr(mActivity, android.R.attr.textColorSecondary)
        val xDateFormatter1 = xDateFormatter
        val xValueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Reverses the x mapping from parseChartData: x 2 with a scale of 3600 and a start
                // of 1000 gives 8200 seconds, which is 8,200,000 ms.
                val timeStamp =
                    (value.toDouble() * getCandleScale() + chartStartTime).toLong() * 1000
                val date = Date(timeStamp)
                return xDateFormatter1.format(date)
            }
        }
        val valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Prices show the chart currency's formatting for the average pair and the
                // exchange's currency sign for a picked pair.
                return if (isAveragePriveLia()) {
                    FormatterUtils.formatAxisPrice(value, getChartCurrency())
                } else {
                    FormatterUtils.formatAxisPriceWithSign(
                        value.toDouble(),
                        getExchangeCurrencySign()
                    )
                }
            }
        }
        combinedChart.resetTracking()
        combinedChart.description.isEnabled = false
        combinedChart.setAutoScaleMinMaxEnabled(true)
        combinedChart.setScaleEnabled(false)
        combinedChart.legend.isEnabled = false
        combinedChart.setMarker(
            CandleChartMarker(
                candleChartValuesLayout,
                candleChartLabelX,
                candleChartLabelY1,
                candleChartLabelY2,
                xValueFormatter,
                valueFormatter,
            )
        )
        combinedChart.xAxis.setDrawGridLines(true)
        combinedChart.xAxis.setDrawAxisLine(true)
        combinedChart.xAxis.setDrawLabels(false)
        combinedChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        combinedChart.xAxis.gridColor = candleFillColor
        combinedChart.xAxis.axisLineColor = candleFillColor
        // Half a step of padding on each side keeps the first and last candles from being cut at
        // the chart edges.
        combinedChart.xAxis.axisMaximum = (combinedData.candleData.xMax + 0.5).toFloat()
        combinedChart.xAxis.axisMinimum = (combinedData.candleData.xMin - 0.5).toFloat()
        combinedChart.axisRight.isEnabled = false
        combinedChart.axisLeft.textColor = priceTextColor
        combinedChart.axisLeft.gridColor = candleFillColor
        combinedChart.axisLeft.setDrawGridLines(true)
        combinedChart.axisLeft.setDrawAxisLine(false)
        // The candle chart's left axis starts at the lowest low from parseChartData.
        combinedChart.axisLeft.axisMinimum = minPrice
        combinedChart.axisLeft.valueFormatter = valueFormatter
        combinedChart.setMinOffset(0f)
        combinedChart.setExtraTopOffset(0f)
        combinedChart.setExtraRightOffset(15f)
        combinedChart.setExtraBottomOffset(4f)
        val combinedXAxis = combinedChart.xAxis
        combinedXAxis.granularity = 0.6f
        combinedXAxis.isGranularityEnabled = true
        combinedChart.xAxis.isGranularityEnabled = true
        combinedChart.xAxis.labelCount = 3
        combinedChart.setData(combinedData)
        combinedChart.invalidate()
        barChart.setAutoScaleMinMaxEnabled(true)
        barChart.setScaleEnabled(false)
        barChart.legend.isEnabled = false
        barChart.description.isEnabled = false
        barChart.xAxis.isEnabled = true
        barChart.xAxis.setDrawAxisLine(false)
        barChart.xAxis.setDrawGridLines(false)
        barChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        barChart.xAxis.textColor = priceTextColor
        barChart.xAxis.valueFormatter = xValueFormatter
        barChart.axisLeft.isEnabled = false
        barChart.axisLeft.gridColor = candleFillColor
        barChart.axisLeft.setDrawAxisLine(false)
        barChart.axisLeft.setDrawGridLines(false)
        barChart.axisRight.isEnabled = false
        barChart.setMinOffset(0f)
        val barXAxis = barChart.xAxis
        barXAxis.granularity = 0.3f
        barXAxis.isGranularityEnabled = true
        barChart.xAxis.isGranularityEnabled = true
        barChart.xAxis.labelCount = 5
        // Aligns the bar chart with the content area of the candle chart above it
        barChart.setExtraLeftOffset(combinedChart.viewPortHandler.contentRect.left / mActivity.resources.displayMetrics.density)
        barChart.setExtraRightOffset(15f)
        barChart.setExtraBottomOffset(4f)
        barChart.setData(barDataSet)
        barChart.invalidate()
    }

    /**
     * Increasing candles are filled green and decreasing ones red, with shadows in the candle's
     * own colour; neutral candles are blue and no values are drawn.
     */
    fun createCandleDataSet(entries: ArrayList<CandleEntry>): CandleData {
        val set = if (entries.size == 0) CandleDataSet(null, "Data Set") else CandleDataSet(entries, "Data Set")
        set.setDrawIcons(false)
        set.shadowColorSameAsCandle = true
        set.shadowWidth = 0.7f
        set.decreasingColor = ThemeUtils.getColorFromAttr(
            mActivity,
            R.attr.colorRed
        )
        set.increasingColor = ThemeUtils.getColorFromAttr(
            mActivity,
            R.attr.colorGreen,
        )
        set.increasingPaintStyle = Paint.Style.FILL
        set.neutralColor = Color.BLUE
        set.setDrawValues(false)
        return CandleData(set)
    }

    /**
     * The volume bars use a single f20 theme colour, with highlighting and value labels turned
     * off.
     */
    fun createBarDataSet(entries: ArrayList<BarEntry>): BarData {
        val barDataSet = BarDataSet(entries, "Data Set").apply {
            isHighlightEnabled = false
            setDrawIcons(false)
            setDrawValues(false)
            colors = arrayListOf(
                ThemeUtils.getColorFromAttr(
                    mActivity,
                    R.attr.f20Color,
                )
            )
            setDrawValues(false)
        }
        return BarData(barDataSet)
    }

    /**
     * Hides both candle views and clears their data when parseChartData produced no candles.
     */
    fun hideCharts() {
        combinedChart.visibility = View.GONE
        barChart.visibility = View.GONE
        combinedChart.clear()
        barChart.clear()
    }

    /**
     * Sets the chart header's change label as a signed percent whose colour follows the sign of
     * the value.
     */
    fun updatePriceChangeView(percentChange24h: Double) {
        chartPriceChange.visibility = View.VISIBLE
        chartPriceChange.setColoredText(FormatterUtils.formatPercent(percentChange24h, true), percentChange24h)
    }

    /**
     * Updates the coin header's 24h change, not the chart header. In amount mode it shows price ×
     * percent / 100 as an absolute value with a transparent background and a sign icon. A price of
     * 200 with a -5% change shows 10, with the icon chosen from -10.
     */
    fun updatePriceChangeView() {
        val percentChange24h = mCoin.getPercentChange24H(getChartCurrency())
        if (showAbsoluteChange) {
            coinPricePercent.setColoredText(FormatterUtils.formatPercent(percentChange24h, true), percentChange24h)
        } else {
            val currency = getChartCurrency()
            val price = mCoin.getPriceConverted(getUserSettings(), currency) * percentChange24h / 100
            coinPricePercent.run {
                setTextWithoutColor(FormatterUtils.formatPrice(abs(price), currency))
                backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        android.R.color.transparent,
                    )
                )
                setIcon(price)
            }
        }
    }

    /**
     * True only for currencies other than BTC, ETH and USD, because cached chart data already
     * holds prices in those three.
     */
    fun usesCurrencyConversion(): Boolean {
        val currentMCoinCurrency: Currency = getChartCurrency()
        return !currentMCoinCurrency.isBtc && !currentMCoinCurrency.isEth && !currentMCoinCurrency.isUsd
    }

    /**
     * When the user's currency symbol equals the coin's own symbol, the chart falls back to USD,
     * so the coin is never charted against itself.
     */
    fun getChartCurrency(): Currency {
        return if (getUserSettings().getCurrencySymbol() == mCoin.symbol) {
            Currency.USD
        } else {
            Currency.fromSymbol(getUserSettings().getCurrencySymbol())
        }
    }

    /**
     * The isInitialized check lets this run before onViewCreated has bound errorLabel. The label
     * shows the coin's error message and is hidden when there is none.
     */
    fun updateErrorLabel() {
        if (!::errorLabel.isInitialized) return
        if (mCoin.errorMessage != null) {
            errorLabel.visibility = View.VISIBLE
            errorLabel.text = mCoin.errorMessage
        } else {
            errorLabel.visibility = View.GONE
        }
    }

    /**
     * Ignores empty URLs. It logs the click with the final link, type 1 and the coin, then opens
     * the link with an ACTION_VIEW intent.
     */
    fun openAdLink(url: String) {
        if (TextUtils.isEmpty(url)) return
        var uri = Uri.parse(url)
        // Only links containing "fenmetix.app" get the coin identifier appended as a query
        // parameter.
        if (url.contains("fenmetix.app")) {
            uri =
                Uri.parse(url).buildUpon().appendQueryParameter("mCoin-stats-mCoin", mCoin.identifier)
                    .build()
        }
        AnalyticsUtil.logEvent(
            "coin_details_ad_click",
            AnalyticsUtil.Param("link", uri.toString()),
            AnalyticsUtil.Param("type", 1),
            AnalyticsUtil.Param("coin", mCoin.identifier)
        )
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    /**
     * Builds the average pair from the localized "average exchange" label, the coin and the user
     * settings.
     */
    fun getAveragePriveLia(): PriveLia {
        return PriveLia.createAverage(getString(R.string.average_exchange), mCoin, getUserSettings())
    }

    /**
     * Requires a non-null selectedPriveLia, so it is only called when a pair is set. A toCurrency
     * that Currency.fromSymbol does not recognise is returned as the raw symbol text instead of a
     * sign.
     */
    fun getExchangeCurrencySign(): String {
        val exchangeCurrency = selectedPriveLia!!.toCurrency
        val currency = Currency.fromSymbol(exchangeCurrency, true)
        return if (currency == null) {
            exchangeCurrency
        } else {
            currency.sign
        }
    }

    /**
     * A null pair counts as average, so the chart shows average prices until a pair is picked.
     */
    fun isAveragePriveLia(): Boolean {
        return selectedPriveLia == null || selectedPriveLia!!.isAverage
    }

    /**
     * Seconds per candle step for the selected range, used to turn timestamps into x positions and
     * back.
     */
    fun getCandleScale(): Int {
        return selectedRange.candleScale
    }

    /**
     * How many recent candles set the x origin and cap the drawn candles and bars, except for ALL.
     */
    fun getCandlesCount(): Int {
        return selectedRange.candlesCount
    }

    /**
     * The primary line (6-close average) uses the theme accent colour and the secondary line
     * (24-close average) uses candleChartSecondLineColor. Both are 1px wide, drawn without
     * circles, values or highlighting.
     */
    fun createCandleLineDataSet(items: ArrayList<Entry>, primary: Boolean): LineDataSet {
        val set = if (items.size == 0) LineDataSet(null, "Data Set") else LineDataSet(items, "Data Set")
        set.isHighlightEnabled = false
        set.setDrawIcons(false)
        set.setDrawCircles(false)
        set.setColor(if (primary) ThemeUtils.getColorFromAttr(mActivity, android.R.attr.colorAccent) else ContextCompat.getColor(mActivity, R.color.candleChartSecondLineColor))
        set.lineWidth = 1f
        set.setDrawValues(false)
        return set
    }

    companion object
}
