/*
 * Binds many kinds of list rows through one RecyclerView holder, choosing the layout and model by
 * an integer view type that is fixed when the holder is built. Each constructor stores the view
 * type and binding, and most also attach click listeners once; those listeners read boundItem when
 * tapped, so they act on whichever model bind last stored. bind(item) switches on viewType, casts
 * the item to that type's model and the binding to the matching binding class, records boundItem,
 * and copies model fields into the views, loading remote images through ImageLoader. Callers must
 * pair each item with the view type the holder was built for, because every branch casts without
 * checking and a mismatch throws ClassCastException. View type 5 differs from the rest: its
 * binding field holds a load-more callback, not a view binding.
 */
package app.placeholder

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.discover.model.DiscoverDetailsField
import com.fenmetix.crypto.discover.model.DiscoverPortfolioModel
import com.fenmetix.crypto.home.new_home.models.model.TopWalletModel
import com.fenmetix.crypto.loyalty.model.LoyaltyReferralBannerItem
import com.fenmetix.crypto.nft.model.NFTAssetTransactionModel
import com.fenmetix.crypto.portfolio.connection.multi_accounts.model.MultipleAccountModel
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsProfitLossModel
import com.fenmetix.crypto.portfolio_analytics.models.model.FieldModel
import com.fenmetix.crypto.portfolio_analytics.models.model.ItemsListItemModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import app.analytics.chart.GaugeAnimationListener
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.GaugeView
import com.fenmetix.crypto.portfolio_analytics.models.model.GaugeChartDataModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import com.fenmetix.crypto.portfolio_v2.model.TransactionNFTAssetsModel
import com.fenmetix.crypto.util.widgets.GradientTextView
import com.fenmetix.crypto.util.widgets.ProfitLossTextView
import com.google.android.material.imageview.ShapeableImageView
import app.analytics.CoinIconResolver
import app.analytics.dpToPixels
import app.analytics.dpToPx
import app.analytics.getDrawableOrNull
import app.analytics.hideView
import app.analytics.parseDoubleOrZero
import app.analytics.resolveThemeColor
import app.analytics.setHtmlText
import app.analytics.showView
import app.analytics.setMargins
import app.analytics.startBackgroundAnimation
import app.portfolio.model.HistoryDateModel
import app.portfolio.model.OpenPositionHeaderModel
import app.portfolio.model.LottieItem
import app.ui.binding.DashboardBinding
import app.ui.binding.DashboardBinding2
import app.ui.binding.DualTextBinding
import app.ui.binding.FragmentContainerBinding
import app.ui.binding.IconLabelBinding
import app.ui.binding.ImageViewBinding
import app.ui.binding.ListItemBinding
import app.ui.binding.AnimationBinding
import app.ui.binding.PageBinding
import app.ui.binding.ScreenBinding
import app.ui.binding.ScreenLayoutBinding
import app.ui.binding.StatsBinding
import app.ui.binding.SwipeItemBinding
import app.ui.binding.SwitchLayoutBinding
import app.ui.binding.TextItemBinding
import app.ui.binding.ToolbarBinding
import app.callback.ClickActionHandler
import app.callback.HomeTrendingWalletModel
import app.holdings.CoinRiskFooterModel
import app.upgrade.UpgradePlanBannerItemModel
import app.upgrade.UpgradePlanLimitModel
import app.privelia.PriveLiaHeader
import app.image.ImageLoader
import app.holders.BaseViewHolder
import androidx.viewbinding.ViewBinding as ViewBindingHolder
import app.ui.ToastUtils
import app.ui.actions.ListenerBinding
import app.paging.LoadMoreListener
import app.nft.NftCollectionItem
import app.nft.NftLoadingItem
import account.limits.AccountLimitFieldModel
import home.model.NotablePortfolioModel
import home.model.SearchItemDataModel
import home.model.SearchItemModel

/**
 * One holder class serves every row kind; the items are typed as Any, and each view type decides
 * which concrete model and binding class bind casts to.
 */
class MultiTypeViewHolder : BaseViewHolder<ViewBindingHolder, Any> {
    /**
     * Set once by whichever constructor runs and read only by bind's when; numbers with no branch
     * of their own, such as 25 from the top-wallets constructor, fall into the else branch.
     */
    val viewType: Int

    // The row's binding; for view type 5 the load-more callback instead
    val binding: Any?

    constructor(binding: ViewBindingHolder, viewType: Int) : super(binding) {
        // The generic constructor takes the view type from the caller and attaches no listeners,
        // so rows built this way react to taps only if the caller wires the views itself.
        this.viewType = viewType
        this.binding = binding
    }

    /**
     * Runs on every (re)bind of a recycled holder. Each branch overwrites boundItem first, so the
     * listeners attached in the constructors see the new model from then on.
     */
    override fun bind(item: Any) {
        // Branches exist for 0 through 24 and 26 through 28; any other value, 25 included, is
        // treated as a TopWalletModel row.
        when (viewType) {
            16 -> {
                // The model's data list is cast unchecked to GaugeChartDataModel elements, so a
                // list of another element type fails only later, when the gauge reads an element.
                val model = item as PortfolioAnalyticsModel<*>
                boundItem = model
                with(binding as app.ui.binding.IncludedLayoutBinding) {
                    @Suppress("UNCHECKED_CAST")
                    (gaugeView as GaugeView).setSections(model.data as List<GaugeChartDataModel>)
                    val gauge = gaugeView
                    // Clamps the target into 0..100, so 130.0 animates to 100.0 and -5.0 to 0.0.
                    val value = model.value.coerceIn(0.0, 100.0)
                    // Animates the gauge from zero up to the clamped value
                    val animator = ValueAnimator.ofFloat(0f, value.toFloat())
                    // Two seconds with a linear interpolator means the needle moves at a constant
                    // rate; for a value of 50 that is 25 units per second.
                    animator.duration = 2000L
                    animator.interpolator = LinearInterpolator()
                    // The update listener and the end listener both get the gauge, and the end
                    // listener also gets the clamped value.
                    animator.addUpdateListener(AnimationUpdateListener(gauge, 9))
                    animator.addListener(GaugeAnimationListener(gauge, value))
                    // A new animator is created and started on every bind, so rebinding the same
                    // row replays the sweep from zero.
                    animator.start()
                }
            }
            0 -> {
                // Open-position header: a count and two profit/loss texts.
                val model = item as OpenPositionHeaderModel
                boundItem = model
                with(binding as ScreenLayoutBinding) {
                    (tertiaryView as AppCompatTextView).text = model.countText
                    (secondaryView as ProfitLossTextView).setProfitLoss(
                        model.profitCurrency,
                        model.profitText
                    )
                    (contentView as ProfitLossTextView).setProfitLoss(
                        model.profitCurrency,
                        model.percentText
                    )
                }
            }

            1 -> {
                // Asset row: coin icon, name, symbol, rank, 24h change and price.
                val model = item as PortfolioAssetModel
                boundItem = model
                val url = model.coinModel.iconUrl
                // The placeholder is built from the coin symbol and shows while the icon URL
                // loads, or stays if there is no URL.
                val defaultImg =
                    (CoinIconResolver.createPlaceholder(context, model.coinModel.symbol))
                // The icon is requested at 24 dp converted to pixels for this device's density.
                val imageSize = context.dpToPixels(24)
                with(binding as DashboardBinding2) {
                    ImageLoader.loadOptional(
                        url,
                        view = primaryView as AppCompatImageView,
                        size = imageSize,
                        placeholder = defaultImg
                    )
                    (senaryView as AppCompatTextView).text = model.coinModel.name
                    (quinaryView as AppCompatTextView).text = model.coinModel.symbol
                    (quaternaryView as AppCompatTextView).text = model.coinModel.rank.toString()
                    (tertiaryView as ProfitLossTextView).setProfitLoss(
                        model.coinModel.percentChange24h,
                        model.coinModel.percentChangeText
                    )
                    (secondaryView as AppCompatTextView).text = model.formattedPrice
                }
            }

            2 -> {
                // Animation row: the model carries no fields to copy, and the animation is
                // restarted on every bind.
                boundItem = item as LottieItem
                with(binding as AnimationBinding) {
                    (rootView as LottieAnimationView).playAnimation()
                }
            }

            3 -> {
                // Date section header; the whole layout is a single text view.
                val model = item as HistoryDateModel
                boundItem = model
                with(binding as TextItemBinding) {
                    (root as AppCompatTextView).text = model.date
                }
            }

            4 -> {
                // NFT asset tile with an optional count badge.
                val model = item as TransactionNFTAssetsModel
                boundItem = model
                with(binding as SwitchLayoutBinding) {
                    (tertiaryView as AppCompatTextView).text = model.countText
                    // GONE, not INVISIBLE, so a hidden count gives up its space in the layout.
                    tertiaryView.visibility =
                        if (model.showCount) View.VISIBLE else View.GONE
                    val image = secondaryView as ShapeableImageView
                    // The requested size is the image view's current width in pixels, and
                    // ic_broken_nft stands in when the asset cannot be shown.
                    ImageLoader.loadWithPlaceholder(
                        url = model.asset,
                        placeholderRes = R.drawable.ic_broken_nft,
                        view = image,
                        size = image.width
                    )
                }
            }

            5 -> {
                // Loading-footer row. This holder's binding is the LoadMoreListener passed to the
                // type-5 constructor, and it may be null.
                val model = item as NftLoadingItem
                boundItem = model
                // The loaded flag lives on the item, so loadMore runs at most once per item
                // instance; when the same footer is bound again after scrolling, nothing is
                // requested. With a null listener the item is still marked loaded.
                if (!model.loaded) {
                    (binding as LoadMoreListener?)?.loadMore()
                    model.loaded = true
                }
            }

            6 -> {
                // NFT transaction row; the current owner's entry is highlighted.
                val model = item as NFTAssetTransactionModel
                boundItem = model
                with(binding as DashboardBinding2) {
                    // The owner row gets the tertiary background and shows primaryView and
                    // senaryView; other rows clear the background and hide both, which undoes a
                    // highlight left over from an earlier bind of this recycled holder.
                    if (model.isCurrentOwner) {
                        (rootView as ConstraintLayout).setBackgroundColor(
                            R.attr.backgroundTertiary.resolveThemeColor(context, true)
                        )
                        (primaryView as AppCompatImageView).showView()
                        (senaryView as AppCompatTextView).showView()
                    } else {
                        (rootView as ConstraintLayout).background = null
                        (primaryView as AppCompatImageView).hideView()
                        (senaryView as AppCompatTextView).hideView()
                    }
                    (tertiaryView as AppCompatTextView).text = model.owner
                    (quaternaryView as AppCompatTextView).text = model.date
                    (quinaryView as AppCompatTextView).text = model.type
                }
            }

            7 -> {
                // NFT collection tile with an optional count.
                val model = item as NftCollectionItem
                boundItem = model
                with(binding as SwitchLayoutBinding) {
                    (tertiaryView as AppCompatTextView).visibility =
                        if (model.showCount) View.VISIBLE else View.GONE
                    tertiaryView.text = model.count
                    // When loadImg is false the image view is left as it is; when true,
                    // ic_broken_collection is passed as the fallback drawable.
                    if (model.loadImg) {
                        val image = secondaryView as ShapeableImageView
                        ImageLoader.loadImage(model.img, image, secondLogo = ContextCompat.getDrawable(
                                context,
                                R.drawable.ic_broken_collection
                            ))
                    }
                }
            }

            8 -> {
                // Header that shows the exchange name and an optional icon.
                val model = item as PriveLiaHeader
                boundItem = model
                with(binding as ListItemBinding) {
                    titleView.text = model.exchangeName
                    imageView.run {
                        // A null icon hides the view and skips the load; a non-null one is loaded
                        // with no placeholder resource.
                        visibility =
                            if (model.priveLiaIcon != null)
                                View.VISIBLE else View.GONE
                        model.priveLiaIcon?.let {
                            ImageLoader.loadWithPlaceholder(url = it, placeholderRes = null, view = this)
                        }
                    }
                }
            }

            9 -> {
                // Account-limit row; the value shows in one of two text views depending on
                // planValue.
                val model = item as AccountLimitFieldModel
                boundItem = model
                with(binding as PageBinding) {
                    val newValue = model.valueText
                    val isPlan = model.planValue
                    if (isPlan) {
                        model.gradientColors.run {
                            // The gradient needs at least two colors; with fewer, the background
                            // of fourthView is not set here at all.
                            if (size >= 2) {
                                (fourthView as AppCompatTextView).background = GradientDrawable(
                                    GradientDrawable.Orientation.LEFT_RIGHT,
                                    toIntArray()
                                ).apply {
                                    // The background's corners are rounded by 4 dp converted to
                                    // pixels.
                                    cornerRadius = 4f.dpToPx(context)
                                }
                            }
                        }
                        (fourthView as AppCompatTextView).text = newValue
                    } else {
                        // The non-plan value goes through the gradient text API with the same
                        // color at both ends, so it draws in one flat theme color, with
                        // model.spanText passed along.
                        val color = model.spanColorAttr.resolveThemeColor(context, true)
                        (thirdView as GradientTextView).setGradientText(
                            newValue,
                            intArrayOf(color, color),
                            model.spanText
                        )
                    }
                    (fourthView as AppCompatTextView).visibility =
                        if (isPlan && !model.showUnlimited) View.VISIBLE else View.GONE
                    (thirdView as GradientTextView).visibility =
                        if (isPlan || model.showUnlimited) View.GONE else View.VISIBLE
                    (firstView as AppCompatImageView).visibility =
                        if (model.showUnlimited) View.VISIBLE else View.GONE
                    (secondView as AppCompatTextView).text = model.title
                }
            }

            10 -> {
                // Footer with a single risk logo image.
                val model = item as CoinRiskFooterModel
                boundItem = model
                with(binding as ImageViewBinding) {
                    ImageLoader.loadWithPlaceholder(
                        url = model.riskLogo,
                        placeholderRes = null, view = imageView
                    )
                }
            }

            11 -> {
                // Trending wallet row; taps are handled by the listener set in the ScreenBinding
                // constructor with two handlers.
                val model = item as HomeTrendingWalletModel
                boundItem = model
                with(binding as ScreenBinding) {
                    (leftView as AppCompatTextView).text = model.name
                    (rightView as AppCompatTextView).run {
                        // The label view is hidden with GONE when showLabel is false, but its text
                        // is still assigned.
                        visibility = if (model.showLabel) View.VISIBLE else View.GONE
                        text = model.label
                    }
                    // textColor is a theme attribute, resolved against this context when bound.
                    leftView.setTextColor(
                        model.textColor.resolveThemeColor(context, true)
                    )
                    val icon = bodyView as AppCompatImageView
                    val imageRes = model.imageRes
                    // A local drawable resource wins over the remote image; otherwise the URL is
                    // loaded, with a placeholder built from the wallet name.
                    if (imageRes != null) {
                        icon.setImageResource(imageRes)
                    } else {
                        ImageLoader.loadImage(model.image, icon, secondLogo = CoinIconResolver.createPlaceholder(itemView.context, model.name))
                    }
                    (footerView as AppCompatImageView).run {
                        // The small overlay icon shows only when subImage is non-null.
                        visibility = if (model.subImage != null) View.VISIBLE else View.GONE
                        model.subImage?.let {
                            ImageLoader.loadOptional(it, view = this)
                        }
                    }
                }
            }

            12 -> {
                // Notable portfolio row: icon, title and an optional profit percentage.
                val model = item as NotablePortfolioModel
                boundItem = model
                with(binding as SwipeItemBinding) {
                    (imageView as AppCompatImageView).run {
                        // ic_portfolio_24 is the placeholder while the icon loads or when it is
                        // missing.
                        ImageLoader.loadOptional(
                            model.icon,
                            view = this,
                            placeholder = getDrawableOrNull(
                                context, R.drawable.ic_portfolio_24
                            )
                        )
                    }
                    (titleView as AppCompatTextView).text = model.title
                    (secondaryView as ProfitLossTextView).run {
                        // A null profitPercent hides the profit view and leaves its text and color
                        // untouched.
                        visibility = if (model.profitPercent != null) View.VISIBLE else View.GONE
                        model.profitPercent?.let {
                            setProfitLoss(it.toDouble(), model.formattedProfitLoss)
                            // Called after setProfitLoss so that the tint copies whatever text
                            // color setProfitLoss just applied.
                            setTintColor(currentTextColor)
                        }
                    }
                }
            }

            13 -> {
                // Upgrade-plan banner line: text with an optional drawable resource.
                val model = item as UpgradePlanBannerItemModel
                boundItem = model
                with(binding as IconLabelBinding) {
                    labelView.text = model.text
                    iconView.run {
                        // The icon view is hidden when the model has no icon resource.
                        visibility = if (model.icon != null) View.VISIBLE else View.GONE
                        model.icon?.let {
                            setImageResource(it)
                        }
                    }
                }
            }

            14 -> {
                // Upgrade-plan limit line; the span is highlighted using the text API of the
                // gradient view.
                val model = item as UpgradePlanLimitModel
                boundItem = model
                with(binding as FragmentContainerBinding) {
                    (rootView as GradientTextView).setGradientText(
                        model.fullText,
                        intArrayOf(
                            R.attr.textTertiary.resolveThemeColor(context, true),
                            R.attr.textTertiary.resolveThemeColor(context, true)
                        ),
                        model.spanText
                    )
                }
            }

            15 -> {
                // Analytics profit/loss line: name, optional info icon, percentage and value.
                val model = item as AnalyticsProfitLossModel
                boundItem = model
                with(binding as PageBinding) {
                    (fourthView as AppCompatTextView).text = model.name
                    (firstView as AppCompatImageView).visibility =
                        if (model.info != null) View.VISIBLE else View.GONE
                    (thirdView as ProfitLossTextView).visibility =
                        if (model.count == null && model.formattedPercent != null)
                            View.VISIBLE else View.GONE
                    thirdView.apply {
                        // The percentage is styled only when formattedPercent is non-null, using
                        // profit as the number and then copying the resulting color into the tint.
                        model.formattedPercent?.let {
                            setProfitLoss(model.profit, it)
                            setTintColor(currentTextColor)
                        }
                    }

                    (secondView as ProfitLossTextView).apply {
                        // The value is drawn in the neutral primary color when the row has a
                        // count, when profit is exactly 0.0, or when the price text is "-"; for
                        // example, profit 12.5 with price "$12.50" and no count is styled as a
                        // gain.
                        if (model.count != null || model.profit == 0.0 || model.formattedPrice == "-") {
                            text = model.formattedPrice
                            setTextColor(android.R.attr.textColorPrimary.resolveThemeColor(context, true))
                        } else {
                            setProfitLoss(model.profit, model.formattedPrice)
                            setTintColor(currentTextColor)
                        }
                    }
                }
            }

            17 -> {
                // Field row: title, a value that may be styled as profit/loss, an optional icon
                // and an optional copy button.
                val model = item as FieldModel
                boundItem = model
                with(binding as PageBinding) {
                    (thirdView as AppCompatTextView).text = model.title
                    val priceValue = model.formattedValue
                    (fourthView as ProfitLossTextView).apply {
                        text = priceValue
                        // When applyValueColor is set, the raw value string is parsed into a
                        // number for the profit/loss styling, and parseDoubleOrZero falls back to
                        // zero when it cannot be parsed; otherwise the formatted text is shown
                        // plainly.
                        if (model.applyValueColor)
                            setProfitLoss(model.value.parseDoubleOrZero(), model.formattedValue)
                        else
                            text = model.formattedValue
                    }
                    val icon = model.icon
                    val iconView = firstView as AppCompatImageView
                    // The icon loads at 32 dp with ic_coin_32 as its placeholder, and only when
                    // the model has one.
                    if (icon != null) {
                        val placeholder = getDrawableOrNull(
                            context,
                            R.drawable.ic_coin_32
                        )
                        ImageLoader.loadOptional(
                            icon,
                            view = iconView,
                            size = context.dpToPixels(32),
                            placeholder = placeholder
                        )
                    }
                    // A null icon hides the view with GONE, so the title moves into its space.
                    iconView.visibility = if (model.icon != null) View.VISIBLE else View.GONE
                    (secondView as AppCompatImageView).visibility =
                        if (model.showCopy) View.VISIBLE else View.GONE
                }
            }

            18 -> {
                // Items-list row: index, icon, title, optional subtitle and value.
                val model = item as ItemsListItemModel
                boundItem = model
                with(binding as ScreenBinding) {
                    (headerView as AppCompatTextView).text = model.indexText
                    val imageSize = context.dpToPixels(32)
                    val placeholder = getDrawableOrNull(
                        context,
                        R.drawable.ic_coin_32
                    )
                    // The icon is always requested at 32 dp with the coin placeholder, even when
                    // model.icon is absent.
                    ImageLoader.loadOptional(
                        model.icon,
                        view = rootLayout as AppCompatImageView,
                        size = imageSize,
                        placeholder = placeholder
                    )
                    (leftView as AppCompatTextView).text = model.title
                    (footerView as AppCompatTextView).run {
                        // A null subtitle hides the subtitle view and also clears its text.
                        visibility =
                            if (model.subtitle != null) View.VISIBLE else View.GONE
                        text = model.subtitle
                    }
                    (rightView as ProfitLossTextView).apply {
                        // The value uses the same rule as the field row: it is parsed for color
                        // only when applyValueColor is set.
                        if (model.applyValueColor)
                            setProfitLoss(model.value.parseDoubleOrZero(), model.formattedValue)
                        else
                            text = model.formattedValue
                    }
                }
            }

            19 -> {
                // Connected-account row: name, optional error, status icon and connection icon.
                val model = item as MultipleAccountModel
                boundItem = model
                with(binding as StatsBinding) {
                    textTwo.text = model.name
                    textOne.run {
                        // The error line appears only while errorMessage is non-null.
                        visibility = if (model.errorMessage != null) View.VISIBLE else View.GONE
                        text = model.errorMessage
                    }
                    // statusIcon is a drawable resource id, set directly; the connection icon is a
                    // URL loaded through ImageLoader.
                    iconTwo.setImageResource(model.statusIcon)
                    ImageLoader.loadWithPlaceholder(url = model.connectionIcon, placeholderRes = null, view = iconOne)
                }
            }

            20 -> {
                // Referral banner line: a name on one side and a value on the other.
                val model = item as LoyaltyReferralBannerItem
                boundItem = model
                with(binding as DualTextBinding) {
                    primaryText.text = model.name
                    secondaryText.text = model.value
                }
            }

            21 -> {
                // Details field whose value is HTML text.
                val model = item as DiscoverDetailsField
                boundItem = model
                with(binding as DualTextBinding) {
                    primaryText.text = model.title
                    // The value is rendered as HTML with safeHtml set to true.
                    secondaryText.setHtmlText(model.value, safeHtml = true)
                }
            }

            22 -> {
                // Discover portfolio row: name, optional address with its copy icon, and logo.
                val model = item as DiscoverPortfolioModel
                boundItem = model
                with(binding as StatsBinding) {
                    textTwo.text = model.name
                    textOne.run {
                        visibility = if (model.showAddress) View.VISIBLE else View.GONE
                        // The copy icon follows the address text's showAddress flag, so the two
                        // always appear and disappear together.
                        iconOne.visibility = if (model.showAddress) View.VISIBLE else View.GONE
                        text = model.formattedAddress
                    }
                    // The logo loads into iconTwo with no placeholder resource.
                    ImageLoader.loadWithPlaceholder(url = model.logo, placeholderRes = null, view = iconTwo)
                }
            }

            23 -> {
                // Search section header; the layout is a single text view.
                val model = item as SearchItemModel
                boundItem = model
                with(binding as ToolbarBinding) {
                    (rootView as AppCompatTextView).text = model.title
                }
            }

            24 -> {
                // Search result row with optional name, label, profit column and a small overlay
                // icon.
                val model = item as SearchItemDataModel
                boundItem = model
                with(binding as DashboardBinding) {
                    (listView as AppCompatTextView).text = model.name
                    (extraView as AppCompatTextView).text = model.label
                    listView.visibility =
                        if (model.showName) View.VISIBLE else View.GONE
                    extraView.visibility =
                        if (model.showLabel) View.VISIBLE else View.GONE
                    val showProfit = model.showProfit
                    (bodyView as ConstraintLayout).visibility = if (showProfit) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    val actionLayout = actionView as ConstraintLayout
                    // With the profit column visible, the action area is limited to 45% of the
                    // parent's width; otherwise it takes the full width.
                    val percent = if (showProfit) 0.45f else 1f
                    val layoutParams = actionLayout.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.matchConstraintPercentWidth = percent
                    // The modified params are assigned back to the view so that the new percentage
                    // takes effect in the next layout pass.
                    actionLayout.layoutParams = layoutParams
                    // A null profitPercent leaves both profit views with whatever they last
                    // showed; only bodyView's visibility, driven by showProfit, changes.
                    model.profitPercent?.let {
                        val profit = it.toDouble()
                        (sideView as ProfitLossTextView).setProfitLoss(
                            profit, model.formattedProfitPercent
                        )
                        (footerView as ProfitLossTextView).setProfitLoss(
                            profit, model.formattedProfit
                        )
                    }
                    // The icon loads with a placeholder built from the row's name.
                    ImageLoader.loadImage(model.icon, topView as AppCompatImageView, secondLogo = CoinIconResolver.createPlaceholder(itemView.context, model.name))
                    (headerView as AppCompatImageView).run {
                        // The overlay icon shows only when subIcon is non-null.
                        visibility = if (model.subIcon != null) View.VISIBLE else View.GONE
                        model.subIcon?.let {
                            ImageLoader.loadOptional(
                                it,
                                view = this
                            )
                        }
                    }
                }
            }

            27 -> {
                // The open positions page's position row (PortfolioHeaderAdapter)
                val model = item as app.portfolio.model.OpenPositionModel
                boundItem = model
                with(binding as app.ui.binding.DetailCardBinding) {
                    // The coin icon is requested at 20 dp.
                    ImageLoader.loadOptional(model.iconLogo, view = iconThree, size = context.dpToPixels(20))
                    (containerView as AppCompatTextView).text = model.pairText
                    (dividerView as ProfitLossTextView).setProfit(model.sideValueProfit, model.sideValueText)
                    titleOne.text = model.amountText
                    // Hidden balances blank the size and the profit but keep their space; the flipped icons stand in
                    titleOne.visibility = if (model.balancesFlipped) View.INVISIBLE else View.VISIBLE
                    // INVISIBLE instead of GONE for the hidden pair keeps each column's width
                    // fixed when balances are flipped.
                    iconOne.visibility = if (model.balancesFlipped) View.VISIBLE else View.INVISIBLE
                    profitLossOne.setProfit(model.profitAmount, model.profitAmountText)
                    profitLossOne.visibility = if (model.balancesFlipped) View.INVISIBLE else View.VISIBLE
                    iconTwo.visibility = if (model.balancesFlipped) View.VISIBLE else View.INVISIBLE
                    (profitLossTwo as ProfitLossTextView).setProfit(model.profitPercent, model.profitPercentText)
                    titleTwo.text = model.entryPriceText
                    (primaryIcon as AppCompatTextView).text = model.marketPriceText
                    titleThree.text = model.liquidityPriceText
                    titleFour.text = model.marginValueText
                }
            }
            26 -> {
                // The Portfolio tab's open order row (OpenOrdersAdapter)
                val model = item as app.portfolio.model.OpenOrdersModel
                boundItem = model
                with(binding as databinding.OpenOrderBinding) {
                    // The order's coin icon is requested at 20 dp.
                    ImageLoader.loadOptional(model.iconLogo, view = ivOpenOrdersCoin, size = context.dpToPixels(20))
                    tvOpenOrdersPortfolioName.text = model.portfolioName
                    tvOpenOrdersPortfolioName.visibility = if (model.showPortfolio) View.VISIBLE else View.GONE
                    // The portfolio icon shows, and is loaded, only when the portfolio line is
                    // shown and an icon URL exists.
                    ivOpenOrdersPortfolioIcon.visibility = if (model.showPortfolio && model.portfolioIcon != null) View.VISIBLE else View.GONE
                    if (model.showPortfolio) model.portfolioIcon?.let { ImageLoader.loadOptional(it, view = ivOpenOrdersPortfolioIcon) }
                    tvOpenOrdersType.text = model.typeText
                    tvOpenOrdersAmount.text = model.amountText
                    tvOpenOrdersAmountValue.text = model.totalText
                    // Hidden balances blank the amounts but keep their space; the flipped icons stand in
                    tvOpenOrdersAmount.visibility = if (model.balancesFlipped) View.INVISIBLE else View.VISIBLE
                    tvOpenOrdersAmountValue.visibility = if (model.balancesFlipped) View.INVISIBLE else View.VISIBLE
                    // The flipped placeholders use GONE while the amounts use INVISIBLE, so the
                    // amounts' reserved space is what keeps the layout from shifting.
                    ivFlippedOpenOrdersAmount.visibility = if (model.balancesFlipped) View.VISIBLE else View.GONE
                    ivFlippedOpenOrdersAmountValue.visibility = if (model.balancesFlipped) View.VISIBLE else View.GONE
                    // The side text is styled from sideValueProfit, separately from the amounts.
                    tvOpenOrdersProfit.setProfit(model.sideValueProfit, model.sideValueText)
                    tvOpenOrdersDate.text = model.formattedDate
                    tvOpenOrdersPrice.text = model.pairText
                    tvOpenOrdersLimitPrice.text = model.priceText
                    tvOpenOrdersFilled.text = model.filledText
                    // Without a stop price its title and value are invisible, keeping the columns aligned
                    tvOpenOrdersStopPriceTitle.visibility = if (model.showStopPrice) View.VISIBLE else View.INVISIBLE
                    tvOpenOrdersStopPriceValue.visibility = if (model.showStopPrice) View.VISIBLE else View.INVISIBLE
                    tvOpenOrdersStopPriceValue.text = model.stopPriceText
                }
            }
            28 -> {
                // A row of the manage-portfolios list (ManagePortfoliosAdapter mode 0): icon, name, shortened address, indented as a sub-portfolio
                val model = item as portfolio.ManagePortfolioModel
                boundItem = model
                with(binding as PageBinding) {
                    (thirdView as AppCompatTextView).text = model.name
                    val tvAddress = fourthView as AppCompatTextView
                    // The address view is hidden with GONE when showFormattedAddress is false, but
                    // its text is still assigned.
                    tvAddress.visibility = if (model.showFormattedAddress) View.VISIBLE else View.GONE
                    tvAddress.text = model.formattedAddress
                    val ivPortfolio = firstView as AppCompatImageView
                    // Loads the portfolio icon only when one is set; the second argument, the
                    // size, is left null.
                    model.icon?.let { ImageLoader.loadOptional(it, null, ivPortfolio) }
                    // The left margin is itemPaddingLeft plus 8 dp; for example, itemPaddingLeft
                    // 16 gives 24 dp, which indents sub-portfolios further than top-level ones.
                    ivPortfolio.setMargins(left = context.dpToPixels(model.itemPaddingLeft + 8))
                }
            }
            else -> {
                // Reached by view type 25 and by any number with no branch above, so those holders
                // must only be given TopWalletModel items.
                val model = item as TopWalletModel
                boundItem = model
                with(binding as SwipeItemBinding) {
                    (secondaryView as ProfitLossTextView).setProfitLoss(
                        model.profitPercent,
                        model.formattedProfitLoss
                    )
                    (titleView as AppCompatTextView).text = model.name
                    (swipeView as AppCompatTextView).run {
                        // The sub-name text is set even while it is hidden.
                        text = model.subName
                        visibility = if (model.showSubName) View.VISIBLE else View.GONE
                    }
                    // The wallet image is loaded with no placeholder resource.
                    ImageLoader.loadWithPlaceholder(
                        url = model.image,
                        placeholderRes = null, view = imageView as AppCompatImageView
                    )
                }
            }
        }
    }

    /** The Portfolio tab's open order row (viewType 26, OpenOrdersAdapter): a tap hands [onClick] the order's coin id. */
    /** The open positions page's position row (viewType 27, PortfolioHeaderAdapter): a tap hands [onClick] the position's coin id. */
    constructor(binding: PageBinding, onInfoClick: app.viewmodel.ProfitLossInfoCallback) : super(binding) {
        // Analytics profit/loss row (view type 15): the info icon gets a DispatchingLambda built
        // with kind 0, this holder and the callback, attached by a reference to its invoke method.
        this.viewType = 15
        this.binding = binding
        (binding.firstView as AppCompatImageView).setOnClickListener(
            app.callbacks3.DispatchingLambda(0, this, onInfoClick)::invoke
        )
    }

    /**
     * The tap passes the position's coin id. The as? cast makes a tap do nothing before the first
     * bind, or when boundItem is not an OpenPositionModel.
     */
    constructor(binding: app.ui.binding.DetailCardBinding, onClick: (Any?) -> Any?) : super(binding) {
        this.viewType = 27
        this.binding = binding
        binding.root.setOnClickListener { (boundItem as? app.portfolio.model.OpenPositionModel)?.let { onClick(it.coinModel.id) } }
    }

    /**
     * Same pattern as the position row, but it reads coinId directly from the order model.
     */
    constructor(binding: databinding.OpenOrderBinding, onClick: (Any?) -> Any?) : super(binding) {
        this.viewType = 26
        this.binding = binding
        binding.root.setOnClickListener { (boundItem as? app.portfolio.model.OpenOrdersModel)?.let { onClick(it.coinId) } }
    }

    /**
     * The listener goes on rootLayout and builds a new ClickActionHandler on each tap from this
     * holder and both handlers, so it sees the boundItem current at tap time.
     */
    constructor(
        binding: ScreenBinding,
        onItemClick: app.portfolio.flow.NewHomeEventHandler,
        anyWalletClick: app.portfolio.flow.NewHomeActionProvider
    ) : super(binding) {
        this.viewType = 11
        this.binding = binding
        // (ClickActionHandler kind 0): a null address means the generic any-wallet entry,
        // so the other handler runs.
        (binding.rootLayout as ConstraintLayout).setOnClickListener { ClickActionHandler(this, onItemClick, anyWalletClick, 0).invoke(it) }
    }

    /**
     * Search result row (view type 24); the whole root view is the click target.
     */
    constructor(binding: DashboardBinding, onItemClick: app.search3.HomeSearchActionHandler) : super(binding) {
        this.viewType = 24
        this.binding = binding
        // The click listener is created once per holder and reads boundItem when clicked, so it
        // always acts on the row currently bound. (R8's EventDispatcher(8, ..) is portfolio.csvimport.ActionClickListener.)
        val clickListener = portfolio.csvimport.ActionClickListener(8, onItemClick, this)
        (binding.rootView as ConstraintLayout).setOnClickListener(clickListener)
    }

    // The new home's notable portfolio row; R8's NotablePortfolioClickListener is the NewHomeObserver kind 0 that
    // NewHomeActionProvider 3 hands the adapter.
    constructor(binding: SwipeItemBinding, onItemClick: app.portfolio.flow.NewHomeObserver) : super(binding) {
        // The click target is swipeView, not the root, so only that part of the row responds to
        // taps.
        this.viewType = 12
        this.binding = binding
        (binding.swipeView as ConstraintLayout).setOnClickListener(
            app.callback.UiActionHandler(0, onItemClick, this)
        )
    }

    /**
     * View type 25 has no branch of its own in bind, so these holders are bound by the
     * TopWalletModel else branch.
     */
    internal constructor(binding: SwipeItemBinding, clickListener: app.newhome.TopWalletsCallback) : super(binding) {
        this.viewType = 25
        this.binding = binding
        (binding.rootView as ConstraintLayout).setOnClickListener(
            app.topwallets.TopWalletClickAction(1, clickListener, this)
        )
    }

    constructor(binding: ImageViewBinding, onLoadMore: LoadMoreListener?) : super(binding) {
        // The binding field stores the nullable load-more callback, so bind's type-5 branch can
        // call it; the view binding itself reaches only the superclass.
        this.viewType = 5
        this.binding = onLoadMore
        // The background animation starts once at construction, not on each bind.
        binding.imageView.startBackgroundAnimation()
    }

    constructor(binding: DashboardBinding2) : super(binding) {
        // NFT transaction row (view type 6). The animation on primaryView starts once here, while
        // bind only shows or hides that view.
        this.viewType = 6
        this.binding = binding
        (binding.primaryView as AppCompatImageView).startBackgroundAnimation()
        // app.dispatch2.ClickHandler kind 18: the copy icon copies the row's owner address
        (binding.secondaryView as AppCompatImageView).setOnClickListener(app.dispatch2.ClickHandler(this, 18))
    }

    constructor(
        binding: StatsBinding,
        copyListener: (String?) -> Unit,
        clickListener: (String?) -> Unit
    ) : super(binding) {
        // The discover portfolio row gets two listeners: the copy icon and the whole row.
        this.viewType = 22
        this.binding = binding
        // R8's DiscoverPortfolioClickAction is app.ui.actions.ListenerBinding.
        // The copy icon and the whole row share a click action class, with the argument order
        // choosing which listener and behaviour are used.
        binding.iconOne.setOnClickListener(ListenerBinding(this, copyListener))
        binding.rootView.setOnClickListener(ListenerBinding(clickListener, this))
    }

    /** The items list row (viewType 18, MixedItemsAdapter): a tap on the row hands [onItemClick] its item. */
    constructor(binding: ScreenBinding, onItemClick: (Any) -> Unit) : super(binding) {
        // Items-list row: the click target is bodyView, through a DispatchingLambda built with
        // kind 2, this holder and the callback.
        this.viewType = 18
        this.binding = binding
        (binding.bodyView as FrameLayout).setOnClickListener(
            app.callbacks3.DispatchingLambda(2, this, onItemClick)
        )
    }

    constructor(
        binding: PageBinding,
        onCopyListener: app.viewmodel.ItemsListItemFieldsCallback,
        onClickListener: app.viewmodel.ItemsListItemFieldsCallback
    ) : super(binding) {
        // Field row (view type 17): the copy icon and the root each get a FieldClickListener,
        // built with the holder and a callback in opposite orders; the order selects which
        // callback that listener uses.
        this.viewType = 17
        this.binding = binding
        (binding.secondView as AppCompatImageView).setOnClickListener(
            app.callbacks3.FieldClickListener(onCopyListener, this)
        )
        (binding.rootView as androidx.constraintlayout.widget.ConstraintLayout).setOnClickListener(
            app.callbacks3.FieldClickListener(this, onClickListener)
        )
    }

    /** A row of the manage-portfolios list (viewType 28, ManagePortfoliosAdapter): the delete icon hands [onDelete] the bound portfolio. */
    constructor(binding: PageBinding, onDelete: app.portfolio4.limits.ManagePortfoliosCallback) : super(binding) {
        // Manage-portfolios row (view type 28). The delete tap passes boundItem uncast, and does
        // nothing before the first bind.
        this.viewType = 28
        this.binding = binding
        binding.secondView.setOnClickListener { boundItem?.let { onDelete(it) } }
    }
}
