package app.placeholder

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding as ItemBinding
import app.analytics.AppPreferences
import app.analytics.resolveThemeColor
import android.widget.TextView
import app.analytics.setClickListener
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.analytics.DividerItemDecoration
import app.callbacks3.PremiumClickListener
import app.invite.CarouselAdapterFactory
import app.ui.adapters.BlurredItemAdapter
import app.ui.callbacks.ActionHandler
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import app.di2.Language
import app.language.LanguageSelectListener
import app.ui.binding.EmptyStateBinding
import common.setCompoundDrawablesWithIcons
import app.callbacks2.CallbackDispatcher
import app.billing.BillingManager
import app.holders.BaseViewHolder
import app.holdings.CoinRiskHeaderModel
import app.holdings.CoinRiskModel
import app.image.ImageLoader
import app.ui.binding.CoinCardBinding
import app.ui.binding.PageBinding
import app.ui.binding.DashboardBinding2
import app.analytics.setTintColorRes
import csvimport.CsvImportFileModel
import textutil.resolveErrorMessage
import textutil.toDisplayName
import java.io.File
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.util.UnderlinedTextView
import app.coin.risks.CoinRiskClickHandler
import app.coin.risks.CoinRiskHeaderClickHandler
import app.defi.ProtocolUIModel as ProtocolUiModel
import clicks.DefiClickHandler
import defi.totalvalue.DeFiSectionListener as ProtocolClickListener
import eightbitlab.com.blurview.BlurView
import app.ui.actions.LazyAction
import app.ui.binding.ConstraintRecyclerBinding
import app.discover.DiscoverListItem
import discover.adapters.DiscoverItemAdapter

// The constructors and kinds whose lists are not in the build (NFT header,
// CSV files, analytics carousel) are in MultiItemViewHolder.2.kt (src/pending); each goes
// back into this class as its list lands.
class MultiItemViewHolder : BaseViewHolder<ItemBinding, Any> {
    /**
     * Which callback lands in listener and which in extra differs per constructor, so the branch
     * for itemType must agree with the constructor that set it.
     */
    val listener: Any
    val extra: Any
    val binding: ItemBinding
    /**
     * Set once per constructor and picked up by bind to choose which branch casts binding and
     * item; each constructor fixes the binding type its branch expects.
     */
    val itemType: Int

    /** The bound row's model (R8 kept it as currentItem). */
    var currentItem: Any?
        get() = boundItem
        set(value) { boundItem = value }

    constructor(
        binding: CoinCardBinding,
        itemClickListener: (Any?) -> Unit,
        itemLongClickListener: (Any?) -> Unit
    ) : super(binding) {
        itemType = 0
        this.binding = binding
        this.listener = itemClickListener
        // The long-click listener is kept in extra rather than listener, so the two handlers stay
        // separate for the same card.
        this.extra = itemLongClickListener
        binding.rootLayout.setClickListener { CallbackDispatcher(this, 10).invoke(it) }
        // R8's LongClickHandler(this, 0) is this package's LongClickDelegate kind 0: the long click hands the bound portfolio
        // with the card as the menu's anchor to its listener (NetworkSelectionCallbacks kind 1, the row's menu)
        binding.rootLayout.setOnLongClickListener(LongClickDelegate(this, 0))
    }

    constructor(binding: CoinCardBinding, portfolioListener: ProtocolClickListener, copyListener: ProtocolClickListener) : super(binding) {
        this.itemType = 2
        this.binding = binding
        this.listener = portfolioListener
        this.extra = copyListener
        binding.iconOne.setClickListener(DefiClickHandler(this, 0))
        binding.labelTwo.setClickListener(DefiClickHandler(this, 1))
        binding.labelOne.setClickListener(DefiClickHandler(this, 2))
    }

    constructor(
        binding: PageBinding,
        headerLearnMoreClicked: (Any?) -> Unit,
        headerMarketTrustedClicked: () -> Any?,
    ) : super(binding) {
        this.itemType = 3
        this.binding = binding
        this.listener = headerLearnMoreClicked
        this.extra = headerMarketTrustedClicked
        // R8's CoinRiskHeaderClickHandler(this, 0 / 1): "learn more" opens the header's link, the
        // endorsement label calls its action
        (binding.secondView as UnderlinedTextView).setClickListener(CoinRiskHeaderClickHandler(this, 0))
        (binding.thirdView as AppCompatTextView).setClickListener(CoinRiskHeaderClickHandler(this, 1))
    }

    /** The discover list row (DiscoverSectionAdapter's group items). */
    constructor(binding: ConstraintRecyclerBinding, clickListener: (Any?) -> Unit) : super(binding) {
        this.itemType = 8
        this.binding = binding
        this.listener = clickListener
        // The adapter is wrapped lazily in extra, and reading value here forces it so the list is
        // attached before the first bind.
        this.extra = lazy(LazyAction(this, 0))
        val adapter = extra.value as DiscoverItemAdapter
        (binding.recyclerView as RecyclerView).setAdapter(adapter)
    }

    /** The analytics gauge list row (GaugeAdapter, list view type). */
    constructor(binding: PageBinding, itemClick: ActionHandler) : super(binding) {
        this.itemType = 7
        this.binding = binding
        this.listener = itemClick
        // Lazily built adapter; forcing value below means bind always finds it already attached to
        // the list.
        this.extra = lazy(CarouselAdapterFactory(this, 12))
        val adapter = (extra as Lazy<*>).value as BlurredItemAdapter
        val recyclerView = binding.thirdView as RecyclerView
        recyclerView.setAdapter(adapter)
        // The divider reuses the list's own left, right and top padding so it lines up with the
        // items.
        val drawable = ContextCompat.getDrawable(context, R.drawable.coin_risks_divider)
        val paddingTop = recyclerView.paddingTop
        val paddingLeft = recyclerView.paddingLeft
        val paddingRight = recyclerView.paddingRight
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                drawable,
                paddingStart = paddingLeft,
                paddingEnd = paddingRight,
                paddingTop = paddingTop
            )
        )
        (binding.secondView as AppCompatButton).setClickListener(PremiumClickListener(this, 0))
        (binding.fourthView as AppCompatButton).setClickListener(PremiumClickListener(this, 1))
    }

    constructor(
        binding: PageBinding,
        infoClickListener: (Any?) -> Unit,
        clickListener: () -> Any?,
        unused: Byte,
    ) : super(binding) {
        this.itemType = 4
        this.binding = binding
        this.listener = infoClickListener
        this.extra = clickListener
        // R8's CoinRiskClickHandler(this, 0 / 1): the info icon shows the check's info; the row, while
        // the plan hides the details, calls the upgrade action
        (binding.fourthView as AppCompatImageView).setClickListener(CoinRiskClickHandler(this, 0))
        (binding.rootView as ConstraintLayout).setClickListener(CoinRiskClickHandler(this, 1))
    }

    /**
     * The NFT collections tab's collection row (portfolio.nft.adapter.NftItemsAdapter;
     * the bind follows app.placeholder.ItemHolder's NFT collection kind). The row's views as
     * NftItemsAdapter puts them in the binding: header the more icon, icon the coin's logo, subtitle and badge the
     * hidden-balance icons, price the content, change the images grid, chart the name, amount the value in the coin,
     * action its dollar value. A row tap hands [collectionListener] the collection's id, the more icon hands
     * [nftListener] the collection and the icon.
     */
    constructor(
        binding: app.ui.binding.PortfolioItemBinding,
        collectionListener: (Any) -> Any?,
        nftListener: (Any, Any) -> Any?,
    ) : super(binding) {
        this.itemType = 9
        this.binding = binding
        this.listener = collectionListener
        this.extra = nftListener
        binding.root.setClickListener { (currentItem as? app.nft.model.NFTCollectionTabModel)?.let { collectionListener(it.id) } }
        binding.header.setClickListener { view -> (currentItem as? app.nft.model.NFTCollectionTabModel)?.let { nftListener(it, view) } }
    }

    // A language row of app.language.picker.LanguageAdapter,
    // whose binding is the merged EmptyStateBinding (type 19: the row's TextView is its root and its text).
    constructor(
        binding: EmptyStateBinding,
        languageListener: LanguageSelectListener,
        userSettingsLanguage: Language,
    ) : super(binding) {
        this.itemType = 6
        this.binding = binding
        this.listener = languageListener
        // The current language is stored so bind can mark the matching row.
        this.extra = userSettingsLanguage
        // R8's ItemCallback(this, 20) (in no file): the row's tap hands its language to the listener.
        (binding.rootLayout as TextView).setClickListener { languageListener(currentItem as Language) }
    }

    // A CSV file row of app.onboarding.adapter.OnboardingPagesAdapter
    // (the CSV portfolio's file list), whose binding is DashboardBinding2 type 12: senaryView the file's name, quaternaryView
    // the upload's progress, quinaryView the error, primaryView the status icon, secondaryView the error icon,
    // tertiaryView the remove icon.
    constructor(
        binding: DashboardBinding2,
        itemClickListener: (Any?, Any?) -> Any?,
        removeListener: (CsvImportFileModel) -> Unit,
    ) : super(binding) {
        this.itemType = 5
        this.binding = binding
        // Unlike the other constructors, the click handler goes into extra and the remove handler
        // into listener.
        this.extra = itemClickListener
        this.listener = removeListener
        // R8's ItemCallback(this, 17) (in no file): the remove icon hands the bound file to the remove listener.
        (binding.tertiaryView as AppCompatImageView).setClickListener { removeListener(currentItem as CsvImportFileModel) }
        // ClickListener(this, 19): the row's tap hands the file and its position to the click handler.
        (binding.rootView as ConstraintLayout).setOnClickListener(clicks.ClickListener(this, 19))
    }

    /**
     * The cast on item must match the type the constructor for itemType expects, or bind throws
     * ClassCastException.
     */
    override fun bind(item: Any) {
        when (itemType) {
            5 -> {
                val model = item as CsvImportFileModel
                this.currentItem = model
                val binding = binding as DashboardBinding2
                (binding.senaryView as AppCompatTextView).text = toDisplayName(File(model.filePath).name)
                (binding.quinaryView as AppCompatTextView).setVisibility(
                    if (!model.isErrorFree)
                        0
                    else
                        8
                )
                (binding.secondaryView as AppCompatImageView).setVisibility(if (!model.isErrorFree) 0 else 8)
                (binding.primaryView as AppCompatImageView).setTintColorRes(
                    if (model.isErrorFree)
                        com.fenmetix.crypto.R.attr.colorGreen
                    else
                        com.fenmetix.crypto.R.attr.colorRed
                )
                // The error text is only written when there is an error; otherwise the view is
                // GONE and keeps its old text.
                if (!model.isErrorFree) {
                    binding.quinaryView.text = resolveErrorMessage(context, model.errorMessage)
                }
                (binding.quaternaryView as ProgressBar).setVisibility(if (model.loading) 0 else 8)
                (binding.tertiaryView as AppCompatImageView).setVisibility(if (!model.loading) 0 else 8)
            }
            7 -> {
                val portfolioAnalyticsModel = item as PortfolioAnalyticsModel<*>
                this.currentItem = portfolioAnalyticsModel
                val binding = binding as PageBinding
                (binding.firstView as AppCompatTextView).text = portfolioAnalyticsModel.name
                val lazyAdapter = extra as Lazy<*>
                val adapter = lazyAdapter.value as BlurredItemAdapter
                val list = portfolioAnalyticsModel.data
                val items = adapter.items
                // The list is replaced in place and fully redrawn, since the adapter is shared
                // across rebinds.
                items.clear()
                @Suppress("UNCHECKED_CAST")
                items.addAll(list as List<Any>)
                adapter.notifyDataSetChanged()
                (lazyAdapter.value as BlurredItemAdapter).blurEnabled = portfolioAnalyticsModel.premium
                val premiumButton = binding.secondView as AppCompatButton
                premiumButton.setVisibility(if (portfolioAnalyticsModel.premium) 0 else 8)
                val viewMoreButton = binding.fourthView as AppCompatButton
                viewMoreButton.setVisibility(if (!portfolioAnalyticsModel.premium) 0 else 8)
            }
            6 -> {
                val language = item as Language
                this.currentItem = language
                val binding = binding as EmptyStateBinding
                (binding.secondaryView as TextView).text = language.getName()
                val textView = binding.secondaryView
                // The selected language gets a check icon at the text's end
                textView.setCompoundDrawablesWithIcons(end = if ((extra as Language) === item) {
                    R.drawable.ic_check
                } else {
                    0
                })
            }
            0 -> {
                val model = item as PortfolioSelectionModel
                // Set before the visibility checks, since isBalanceHidden reads currentItem.
                this.currentItem = model
                val coinCard = binding as CoinCardBinding
                coinCard.rootLayout.isSelected = model.selected
                coinCard.labelThree.text = model.name
                coinCard.labelTwo.text = model.priceText
                coinCard.labelOne.text = model.formattedAddress
                // 4 is INVISIBLE, so the check slot keeps its space and rows stay aligned; 8
                // (GONE) elsewhere collapses the view.
                coinCard.iconOne.setVisibility(if (!model.showChecked) 4 else 0)
                coinCard.labelTwo.setVisibility(if (isBalanceHidden()) 4 else 0)
                coinCard.labelOne.setVisibility(if (model.showFormattedAddress)
                    0 else 8)

                // The flipped-balance icon takes the place of a hidden balance
                coinCard.iconTwo.setVisibility(if (isBalanceHidden()) 0 else 4)

                coinCard.iconFour.setVisibility(if (model.showWalletConnectDot) 0 else 8)
                coinCard.iconFour.setSelected(model.isWalletConnected)

                // A resource image is set first, and a loaded image, when present, then replaces
                // it in the same view.
                model.imageRes?.let {
                    coinCard.iconThree.setImageResource(it.toInt())
                }

                model.image?.let {
                    ImageLoader.loadImage(it, coinCard.iconThree)
                }

            }
            2 -> {
                val model = item as ProtocolUiModel
                this.currentItem = model
                val binding = binding as CoinCardBinding
                binding.labelOne.text = model.name
                binding.labelThree.text = model.url
                ImageLoader.loadOptionalDefault(model.logo, R.drawable.ic_defi_protocol_placeholder, binding.iconTwo, binding.iconTwo.width)
                ImageLoader.loadOptionalDefault(
                    model.blockChainIcon, R.drawable.ic_defi_protocol_placeholder, binding.iconThree, binding.iconThree.width
                )
                val portfolioModel = model.portfolioModel
                // With no portfolio, the label, its logo and the tap target are all hidden
                // together.
                binding.labelTwo.setVisibility(if (portfolioModel != null) 0 else 8)
                binding.iconFour.setVisibility(if (portfolioModel != null) 0 else 8)
                binding.iconOne.setVisibility(if (portfolioModel != null) 0 else 8)
                binding.labelTwo.setText(portfolioModel?.name)
                portfolioModel?.logo?.let { ImageLoader.loadImage(it, binding.iconFour) }
                binding.labelOne.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (model.value != null) {
                    R.drawable.ic_defi_protocol_value
                } else {
                    0
                }, 0)
            }
            3 -> {
                val coinRiskHeaderModel = item as CoinRiskHeaderModel
                this.currentItem = coinRiskHeaderModel
                val binding = binding as PageBinding
                (binding.thirdView as AppCompatTextView).setVisibility(
                    if (coinRiskHeaderModel.marketEndorsed) 0 else 8
                )
                val progressBar = binding.fourthView as ProgressBar
                val valueScore = coinRiskHeaderModel.score
                // The score is both the bar's progress and the number shown next to it.
                progressBar.setProgress(valueScore)
                val progressDrawable = progressBar.getProgressDrawable()
                val colorId = coinRiskHeaderModel.progressTint
                progressDrawable.setColorFilter(
                    PorterDuffColorFilter(
                        colorId.resolveThemeColor(context, true),
                        PorterDuff.Mode.SRC_IN
                    )
                )
                (binding.firstView as AppCompatTextView).setText(valueScore.toString())
                (binding.secondView as UnderlinedTextView).setVisibility(
                    if (!coinRiskHeaderModel.learnMoreUrl.isNullOrBlank()) 0 else 8
                )
            }
            4 -> {
                val model = item as CoinRiskModel
                this.currentItem = model
                val binding = binding as PageBinding
                (binding.firstView as AppCompatTextView).setSelected(model.riskDetected)
                (binding.thirdView as AppCompatTextView).setText(model.title)
                binding.firstView.setText(model.riskDetectedText)
                val blurView = binding.secondView as BlurView
                blurView.setVisibility(if (BillingManager.isNotDegenPlan())
                    0
                else
                    8)
                // The blur is set up only once per view
                if (blurView.getTag() != true) {
                    blurView.setBlurRadius(5.0f)
                    blurView.setTag(true)
                }
            }
            9 -> {
                val model = item as app.nft.model.NFTCollectionTabModel
                this.currentItem = model
                val binding = binding as app.ui.binding.PortfolioItemBinding
                ImageLoader.loadImage(model.currency?.logo, binding.icon as AppCompatImageView)
                (binding.chart as AppCompatTextView).text = model.name
                val price = binding.amount as AppCompatTextView
                price.text = model.price
                val fiat = binding.action as AppCompatTextView
                fiat.text = model.priceCurrency
                binding.price.alpha = model.hiddenItemAlpha
                binding.change.alpha = model.hiddenItemAlpha
                // The prices keep their place (INVISIBLE) while the hidden-balance icons stand in for them.
                price.visibility = if (model.balancesFlipped) 4 else 0
                fiat.visibility = if (model.balancesFlipped) 4 else 0
                binding.subtitle.visibility = if (model.balancesFlipped) 0 else 4
                binding.badge.visibility = if (model.balancesFlipped) 0 else 4
            }
            // R8's w_2(this, 20) commits the list: a recycled row shows its new group from the first item
            else -> {
                val discoverListItem = item as DiscoverListItem
                this.currentItem = discoverListItem
                val adapter = (extra as Lazy<*>).value as DiscoverItemAdapter
                adapter.submitList(discoverListItem.items, Runnable { (binding as ConstraintRecyclerBinding).recyclerView.scrollToPosition(0) })
            }
        }
    }

    /**
     * Balance is hidden only for a non-combined selection with both the hide and flip preferences
     * on; throws if the bound item is not a PortfolioSelectionModel.
     */
    fun isBalanceHidden(): Boolean {
        return (currentItem as PortfolioSelectionModel).balancesFlipped && AppPreferences.isHideBalance()
    }
}
