/*
 * Inflates the portfolio history-details layout and assembles a
 * FragmentPortfoliosHistoryDetailsBinding, checking every expected view before the binding is
 * returned. invoke walks the root-level views in a fixed order. At four nested sections (header,
 * transfer list, transaction info, profit/loss summary), it looks up that section's own children
 * and builds the section's sub-binding first. A miss at root level is recorded in one shared id
 * variable and reported by a single throw after the lookup block. A miss inside a section throws
 * on the spot, naming the id through that section's resources. INSTANCE supplies one shared object
 * that can be used as a (LayoutInflater) -> binding function.
 */
package app.portfolio.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.peltedor.ui2.StoryViewBinding
import app.ui.binding.CoinDetailBinding
import app.ui.binding.ContainerBinding
import app.ui.binding.EmptyStateBinding
import app.ui.binding.FragmentPortfoliosHistoryDetailsBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.util.UnderlinedTextView
import com.fenmetix.crypto.util.widgets.ProfitLossTextView
import androidx.viewbinding.ViewBindings

/**
 * Has no fields, so invoke depends only on its inflater argument and the single INSTANCE can be
 * shared by every caller. The constructor receives the reference's arity, owner class, name, JVM
 * signature and flags, as the companion passes them.
 */
class HistoryDetailsBindingInflater(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    // R8's FunctionReferenceImpl base dropped (its Function<Any?> clashes with this Function1)
    Function1<LayoutInflater, FragmentPortfoliosHistoryDetailsBinding> {
    /**
     * Returns only when every looked-up view exists and matches its cast; otherwise it throws. An
     * absent view yields a NullPointerException naming its id. A present view of the wrong class
     * fails its nullable cast with a ClassCastException instead. Some views are checked only for
     * presence and never stored: the two barriers, the three header children, nine
     * transaction-info children and three summary children. Removing any of them from the layout
     * still stops inflation.
     */
    override fun invoke(inflater: LayoutInflater): FragmentPortfoliosHistoryDetailsBinding {
        // Inflated with no parent and attachToRoot false. The root comes back detached, its XML
        // layout params are not resolved against a container, and the caller must attach it. Every
        // later root-level lookup searches the descendants of this view, not the view itself.
        val root = inflater.inflate(R.layout.fragment_portfolios_history_details, null as ViewGroup?, false)
        // Before each root-level check, the id about to be tested is stored here. When that check
        // fails and control leaves the lookup block, the throw after the block reports exactly
        // that id. The variable starts on the first id checked, so a layout lacking the
        // edit-button barrier is reported without any further assignment.
        var missingId = R.id.barrier_transaction_edit_button
        // The labelled run block gives every root-level miss one exit. A failed check either falls
        // through its enclosing ifs to the end of the block or jumps out with return@lookup, and
        // both paths land on the throw after the block. Only the fully successful path returns
        // from invoke inside the block. The section throws inside it bypass missingId entirely.
        run lookup@{
            // Both barriers are required only for presence; neither is stored or handed to the
            // binding. The second is checked only after the first is found, so a layout missing
            // both reports the edit-button barrier.
            if ((ViewBindings.findChildViewById(root, R.id.barrier_transaction_edit_button) as Barrier?) != null) {
                missingId = R.id.barrier_transaction_portfolio
                // Second barrier, reached only when the first was found. missingId advances before
                // the lookup, so a miss here names the portfolio barrier.
                if ((ViewBindings.findChildViewById(root, R.id.barrier_transaction_portfolio) as Barrier?) != null) {
                    missingId = R.id.details_status_failed
                    // The failed-status image is the first root-level view the binding keeps. It
                    // is passed straight to the final constructor as its second argument.
                    val imageView = ViewBindings.findChildViewById(root, R.id.details_status_failed) as AppCompatImageView?
                    if (imageView != null) {
                        // missingId moves to the header id before the lookup. If the header is
                        // absent, control falls out of every enclosing if to the final throw,
                        // which names details_header.
                        missingId = R.id.details_header
                        // The header is a nested section: its children are looked up below
                        // headerView, not root. A miss among them is reported with headerView's
                        // resources through missingHeaderId, leaving missingId untouched.
                        val headerView = ViewBindings.findChildViewById(root, R.id.details_header) as View?
                        if (headerView != null) {
                            // Tracks the header child under test, the way missingId does at root
                            // level. The close icon, toolbar title and toolbar divider are checked
                            // in that order, but none is kept. If, say, the title is absent,
                            // missingHeaderId holds tv_defi_total_toolbar_title when control falls
                            // out to the header throw.
                            var missingHeaderId = R.id.iv_safety_score_close
                            if ((ViewBindings.findChildViewById(headerView, R.id.iv_safety_score_close) as AppCompatImageView?) != null) {
                                missingHeaderId = R.id.tv_defi_total_toolbar_title
                                if ((ViewBindings.findChildViewById(headerView, R.id.tv_defi_total_toolbar_title) as AppCompatTextView?) != null) {
                                    missingHeaderId = R.id.v_defi_total_toolbar_divider
                                    if ((ViewBindings.findChildViewById(headerView, R.id.v_defi_total_toolbar_divider) as View?) != null) {
                                        // Built only after all three header children pass.
                                        // headerView must be a ConstraintLayout or this non-null
                                        // cast throws ClassCastException. ContainerBinding
                                        // receives that root and a fixed constant, nothing else.
                                        val headerBinding = ContainerBinding(headerView as ConstraintLayout, 2)
                                        // From here on, a root-level miss (progress bar, transfer
                                        // list or transaction info) falls out of its if to the
                                        // return@lookup just after the header chain. At that point
                                        // missingId already names the id that failed.
                                        missingId = R.id.details_progress
                                        // The progress bar is kept for the final binding. Its
                                        // lookup runs only after the header section has been fully
                                        // checked, so a layout broken in both places reports the
                                        // header problem first.
                                        val progressBar = ViewBindings.findChildViewById(root, R.id.details_progress) as ProgressBar?
                                        if (progressBar != null) {
                                            missingId = R.id.transaction_details
                                            // The transfer list is a nested section with one
                                            // required child, details_transfers, searched below
                                            // listView.
                                            val listView = ViewBindings.findChildViewById(root, R.id.transaction_details) as View?
                                            if (listView != null) {
                                                // This check uses no tracking variable: a missing
                                                // recycler view throws at once, naming
                                                // details_transfers with listView's resources. The
                                                // message is the fixed prefix followed by that id's
                                                // full package:type/entry name.
                                                val recyclerView = ViewBindings.findChildViewById(listView, R.id.details_transfers) as RecyclerView?
                                                if (recyclerView == null) {
                                                    throw NullPointerException(
                                                        "Missing required view with ID: ".plus(
                                                            listView.getResources().getResourceName(R.id.details_transfers)
                                                        )
                                                    )
                                                }
                                                // listView must be a LinearLayoutCompat for this
                                                // cast. EmptyStateBinding is built from it, the
                                                // recycler view and a fixed constant.
                                                val listBinding = EmptyStateBinding(listView as LinearLayoutCompat, recyclerView,
                                                    16)
                                                missingId = R.id.details_transaction_info
                                                // Transaction info is the largest section: 26
                                                // children are checked below detailsView and 17 are
                                                // kept for CoinDetailBinding. Nine are
                                                // presence-only: the arrow, four dividers, and the
                                                // fee label, hash label, portfolio caption and notes
                                                // caption. If detailsView itself is absent, control
                                                // skips the whole section and reaches the
                                                // return@lookup after the header chain, with
                                                // missingId on details_transaction_info.
                                                val detailsView = ViewBindings.findChildViewById(root, R.id.details_transaction_info) as View?
                                                if (detailsView != null) {
                                                    // missingDetailsId follows the same pattern inside
                                                    // this section. Any miss in the chain falls out to
                                                    // the throw after it, which names the id using
                                                    // detailsView's resources.
                                                    var missingDetailsId = R.id.details_from_to
                                                    // The from/to row container is the first kept child.
                                                    // It and the portfolio row further down are both
                                                    // cast to ConstraintLayout.
                                                    val detailsContainer = ViewBindings.findChildViewById(detailsView, R.id.details_from_to) as ConstraintLayout?
                                                    if (detailsContainer != null) {
                                                        missingDetailsId = R.id.group_transaction_details_fee
                                                        // Both Group views, fee then hash, are kept for the
                                                        // binding. The fee group is checked first, so with
                                                        // both absent the message names the fee group.
                                                        val detailsGroup = ViewBindings.findChildViewById(detailsView, R.id.group_transaction_details_fee) as Group?
                                                        if (detailsGroup != null) {
                                                            missingDetailsId = R.id.group_transaction_details_hash
                                                            val detailsSecondGroup = ViewBindings.findChildViewById(detailsView, R.id.group_transaction_details_hash) as Group?
                                                            if (detailsSecondGroup != null) {
                                                                missingDetailsId = R.id.details_from_to_image
                                                                val detailsIcon = ViewBindings.findChildViewById(detailsView, R.id.details_from_to_image) as AppCompatImageView?
                                                                if (detailsIcon != null) {
                                                                    missingDetailsId = R.id.details_from_to_address
                                                                    val detailsLabel = ViewBindings.findChildViewById(detailsView, R.id.details_from_to_address) as AppCompatTextView?
                                                                    if (detailsLabel != null) {
                                                                        missingDetailsId = R.id.details_from_to_arrow
                                                                        if ((ViewBindings.findChildViewById(detailsView, R.id.details_from_to_arrow) as AppCompatImageView?) != null) {
                                                                            missingDetailsId = R.id.iv_transaction_details_hash_link
                                                                            val detailsFirstIcon = ViewBindings.findChildViewById(detailsView, R.id.iv_transaction_details_hash_link) as AppCompatImageView?
                                                                            if (detailsFirstIcon != null) {
                                                                                missingDetailsId = R.id.details_portfolio_icon
                                                                                val detailsSecondIcon = ViewBindings.findChildViewById(detailsView, R.id.details_portfolio_icon) as AppCompatImageView?
                                                                                if (detailsSecondIcon != null) {
                                                                                    missingDetailsId = R.id.details_portfolio_chain_icon
                                                                                    val detailsThirdIcon = ViewBindings.findChildViewById(detailsView, R.id.details_portfolio_chain_icon) as AppCompatImageView?
                                                                                    if (detailsThirdIcon != null) {
                                                                                        missingDetailsId = R.id.details_portfolio_row
                                                                                        val detailsInnerLayout = ViewBindings.findChildViewById(detailsView, R.id.details_portfolio_row) as ConstraintLayout?
                                                                                        if (detailsInnerLayout != null) {
                                                                                            missingDetailsId = R.id.details_divider_1
                                                                                            // Example: if details_divider_3 is absent,
                                                                                            // missingDetailsId was just set to it and the check
                                                                                            // fails. Control then leaves every enclosing if
                                                                                            // without reaching CoinDetailBinding. The throw
                                                                                            // after the chain reports details_divider_3 using
                                                                                            // detailsView's resources. missingId still holds
                                                                                            // details_transaction_info, but that throw is never
                                                                                            // reached.
                                                                                            if ((ViewBindings.findChildViewById(detailsView, R.id.details_divider_1) as View?) != null) {
                                                                                                missingDetailsId = R.id.details_divider_2
                                                                                                if ((ViewBindings.findChildViewById(detailsView, R.id.details_divider_2) as View?) != null) {
                                                                                                    missingDetailsId = R.id.details_divider_3
                                                                                                    if ((ViewBindings.findChildViewById(detailsView, R.id.details_divider_3) as View?) != null) {
                                                                                                        missingDetailsId = R.id.details_divider_4
                                                                                                        if ((ViewBindings.findChildViewById(detailsView, R.id.details_divider_4) as View?) != null) {
                                                                                                            missingDetailsId = R.id.details_fee_worth
                                                                                                            val firstValueText = ViewBindings.findChildViewById(detailsView, R.id.details_fee_worth) as AppCompatTextView?
                                                                                                            if (firstValueText != null) {
                                                                                                                missingDetailsId = R.id.details_fee_label
                                                                                                                if ((ViewBindings.findChildViewById(detailsView, R.id.details_fee_label) as AppCompatTextView?) != null) {
                                                                                                                    missingDetailsId = R.id.details_fee
                                                                                                                    val secondValueText = ViewBindings.findChildViewById(detailsView, R.id.details_fee) as AppCompatTextView?
                                                                                                                    if (secondValueText != null) {
                                                                                                                        missingDetailsId = R.id.details_from_to_label
                                                                                                                        val thirdValueText = ViewBindings.findChildViewById(detailsView, R.id.details_from_to_label) as AppCompatTextView?
                                                                                                                        if (thirdValueText != null) {
                                                                                                                            missingDetailsId = R.id.details_hash
                                                                                                                            val fourthValueText = ViewBindings.findChildViewById(detailsView, R.id.details_hash) as AppCompatTextView?
                                                                                                                            if (fourthValueText != null) {
                                                                                                                                missingDetailsId = R.id.details_hash_label
                                                                                                                                if ((ViewBindings.findChildViewById(detailsView, R.id.details_hash_label) as AppCompatTextView?) != null) {
                                                                                                                                    missingDetailsId = R.id.details_notes
                                                                                                                                    val fifthValueText = ViewBindings.findChildViewById(detailsView, R.id.details_notes) as AppCompatTextView?
                                                                                                                                    if (fifthValueText != null) {
                                                                                                                                        missingDetailsId = R.id.details_notes_label
                                                                                                                                        // The notes label is cast to the custom
                                                                                                                                        // UnderlinedTextView, so the layout must declare
                                                                                                                                        // that class or a subclass at this id. A plain
                                                                                                                                        // AppCompatTextView there would throw
                                                                                                                                        // ClassCastException.
                                                                                                                                        val underlinedText = ViewBindings.findChildViewById(detailsView, R.id.details_notes_label) as UnderlinedTextView?
                                                                                                                                        if (underlinedText != null) {
                                                                                                                                            missingDetailsId = R.id.details_portfolio_label
                                                                                                                                            val sixthValueText = ViewBindings.findChildViewById(detailsView, R.id.details_portfolio_label) as AppCompatTextView?
                                                                                                                                            if (sixthValueText != null) {
                                                                                                                                                missingDetailsId = R.id.details_portfolio_caption
                                                                                                                                                if ((ViewBindings.findChildViewById(detailsView, R.id.details_portfolio_caption) as AppCompatTextView?) != null) {
                                                                                                                                                    missingDetailsId = R.id.details_portfolio
                                                                                                                                                    val seventhValueText = ViewBindings.findChildViewById(detailsView, R.id.details_portfolio) as AppCompatTextView?
                                                                                                                                                    if (seventhValueText != null) {
                                                                                                                                                        missingDetailsId = R.id.details_notes_caption
                                                                                                                                                        if ((ViewBindings.findChildViewById(detailsView, R.id.details_notes_caption) as AppCompatTextView?) != null) {
                                                                                                                                                            // Built only after all 26 children pass, and
                                                                                                                                                            // detailsView must be a ConstraintLayout. The 17
                                                                                                                                                            // kept views follow lookup order, with the
                                                                                                                                                            // presence-only ones left out. CoinDetailBinding
                                                                                                                                                            // takes them by position, so any change to its
                                                                                                                                                            // parameter list must be mirrored here in the same
                                                                                                                                                            // order.
                                                                                                                                                            val detailsBinding = CoinDetailBinding(
                                                                                                                                                                detailsView as ConstraintLayout,
                                                                                                                                                                detailsContainer,
                                                                                                                                                                detailsGroup,
                                                                                                                                                                detailsSecondGroup,
                                                                                                                                                                detailsIcon,
                                                                                                                                                                detailsLabel,
                                                                                                                                                                detailsFirstIcon,
                                                                                                                                                                detailsSecondIcon,
                                                                                                                                                                detailsThirdIcon,
                                                                                                                                                                detailsInnerLayout,
                                                                                                                                                                firstValueText,
                                                                                                                                                                secondValueText,
                                                                                                                                                                thirdValueText,
                                                                                                                                                                fourthValueText,
                                                                                                                                                                fifthValueText,
                                                                                                                                                                underlinedText,
                                                                                                                                                                sixthValueText,
                                                                                                                                                                seventhValueText
                                                                                                                                                            )
                                                                                                                                                            // Unlike the earlier root-level checks, missingId is
                                                                                                                                                            // not set before this lookup. When the summary is
                                                                                                                                                            // absent, the assignment and return@lookup after its
                                                                                                                                                            // block set it instead, producing the same message.
                                                                                                                                                            // Until one of those late assignments runs,
                                                                                                                                                            // missingId still holds details_transaction_info.
                                                                                                                                                            val summaryView = ViewBindings.findChildViewById(root, R.id.details_profit_loss_summary) as View?
                                                                                                                                                            if (summaryView != null) {
                                                                                                                                                                // Ten summary children are checked below
                                                                                                                                                                // summaryView, with missingSummaryId tracking the
                                                                                                                                                                // current one. The divider and the current-value and
                                                                                                                                                                // profit labels are presence-only; the other seven
                                                                                                                                                                // go to StoryViewBinding.
                                                                                                                                                                var missingSummaryId = R.id.group_transaction_details_current_value
                                                                                                                                                                val summaryGroup = ViewBindings.findChildViewById(summaryView, R.id.group_transaction_details_current_value) as Group?
                                                                                                                                                                if (summaryGroup != null) {
                                                                                                                                                                    missingSummaryId = R.id.details_profit_loss_icon
                                                                                                                                                                    val summaryIcon = ViewBindings.findChildViewById(summaryView, R.id.details_profit_loss_icon) as AppCompatImageView?
                                                                                                                                                                    if (summaryIcon != null) {
                                                                                                                                                                        missingSummaryId = R.id.details_profit_loss_info
                                                                                                                                                                        val summarySecondIcon = ViewBindings.findChildViewById(summaryView, R.id.details_profit_loss_info) as AppCompatImageView?
                                                                                                                                                                        if (summarySecondIcon != null) {
                                                                                                                                                                            missingSummaryId = R.id.details_profit_loss_include
                                                                                                                                                                            // details_profit_loss_include is cast to
                                                                                                                                                                            // AppCompatImageView like the two icons before it,
                                                                                                                                                                            // so the layout must hold an image view at that id.
                                                                                                                                                                            val summaryThirdIcon = ViewBindings.findChildViewById(summaryView, R.id.details_profit_loss_include) as AppCompatImageView?
                                                                                                                                                                            if (summaryThirdIcon != null) {
                                                                                                                                                                                missingSummaryId = R.id.details_divider_5
                                                                                                                                                                                if ((ViewBindings.findChildViewById(summaryView, R.id.details_divider_5) as View?) != null) {
                                                                                                                                                                                    missingSummaryId = R.id.details_current_value
                                                                                                                                                                                    // The current value text is kept; its label, checked
                                                                                                                                                                                    // next, is not.
                                                                                                                                                                                    val summaryText = ViewBindings.findChildViewById(summaryView, R.id.details_current_value) as AppCompatTextView?
                                                                                                                                                                                    if (summaryText != null) {
                                                                                                                                                                                        missingSummaryId = R.id.details_current_value_label
                                                                                                                                                                                        if ((ViewBindings.findChildViewById(summaryView, R.id.details_current_value_label) as AppCompatTextView?) != null) {
                                                                                                                                                                                            missingSummaryId = R.id.details_profit
                                                                                                                                                                                            // Both profit fields are cast to the custom
                                                                                                                                                                                            // ProfitLossTextView. A plain text view at
                                                                                                                                                                                            // details_profit or details_profit_percent throws
                                                                                                                                                                                            // ClassCastException rather than reporting a missing
                                                                                                                                                                                            // view.
                                                                                                                                                                                            val profitText = ViewBindings.findChildViewById(summaryView, R.id.details_profit) as ProfitLossTextView?
                                                                                                                                                                                            if (profitText != null) {
                                                                                                                                                                                                missingSummaryId = R.id.details_profit_label
                                                                                                                                                                                                if ((ViewBindings.findChildViewById(summaryView, R.id.details_profit_label) as AppCompatTextView?) != null) {
                                                                                                                                                                                                    missingSummaryId = R.id.details_profit_percent
                                                                                                                                                                                                    val secondProfitText = ViewBindings.findChildViewById(summaryView, R.id.details_profit_percent) as ProfitLossTextView?
                                                                                                                                                                                                    if (secondProfitText != null) {
                                                                                                                                                                                                        // Built only after all ten summary children pass.
                                                                                                                                                                                                        // summaryView must be a ConstraintLayout, and a
                                                                                                                                                                                                        // fixed constant ends the argument list.
                                                                                                                                                                                                        val summaryBinding = StoryViewBinding(
                                                                                                                                                                                                            summaryView as ConstraintLayout,
                                                                                                                                                                                                            summaryGroup,
                                                                                                                                                                                                            summaryIcon as View, // picks the all-View constructor (the ViewGroup one also takes these)
                                                                                                                                                                                                            summarySecondIcon,
                                                                                                                                                                                                            summaryThirdIcon,
                                                                                                                                                                                                            summaryText,
                                                                                                                                                                                                            profitText,
                                                                                                                                                                                                            secondProfitText,
                                                                                                                                                                                                            13
                                                                                                                                                                                                        )
                                                                                                                                                                                                        // Date and type are root-level views looked up
                                                                                                                                                                                                        // without presetting missingId. Each failure branch
                                                                                                                                                                                                        // below assigns the id afterwards and leaves through
                                                                                                                                                                                                        // return@lookup, so a missing date means the type is
                                                                                                                                                                                                        // never checked.
                                                                                                                                                                                                        val titleText = ViewBindings.findChildViewById(root, R.id.details_date) as AppCompatTextView?
                                                                                                                                                                                                        if (titleText != null) {
                                                                                                                                                                                                            val subtitleText = ViewBindings.findChildViewById(root, R.id.details_type) as AppCompatTextView?
                                                                                                                                                                                                            if (subtitleText != null) {
                                                                                                                                                                                                                // The only successful exit, and root must be a
                                                                                                                                                                                                                // ConstraintLayout. The binding gets the status
                                                                                                                                                                                                                // image, the progress bar, the four section bindings
                                                                                                                                                                                                                // already built, and the date and type texts. The
                                                                                                                                                                                                                // barriers stay outside it.
                                                                                                                                                                                                                return FragmentPortfoliosHistoryDetailsBinding(
                                                                                                                                                                                                                    root as ConstraintLayout,
                                                                                                                                                                                                                    imageView,
                                                                                                                                                                                                                    headerBinding,
                                                                                                                                                                                                                    progressBar,
                                                                                                                                                                                                                    listBinding,
                                                                                                                                                                                                                    detailsBinding,
                                                                                                                                                                                                                    summaryBinding,
                                                                                                                                                                                                                    titleText,
                                                                                                                                                                                                                    subtitleText
                                                                                                                                                                                                                )
                                                                                                                                                                                                            }
                                                                                                                                                                                                            // Reached only when the date was found and the type
                                                                                                                                                                                                            // was not.
                                                                                                                                                                                                            missingId = R.id.details_type
                                                                                                                                                                                                            return@lookup
                                                                                                                                                                                                        }
                                                                                                                                                                                                        // Reached when the date is absent; the type lookup
                                                                                                                                                                                                        // never ran.
                                                                                                                                                                                                        missingId = R.id.details_date
                                                                                                                                                                                                        return@lookup
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                                // Reached when summaryView exists but one of its ten
                                                                                                                                                                // children is missing. The message names the id last
                                                                                                                                                                // stored in missingSummaryId. For example, when only
                                                                                                                                                                // details_profit_percent is absent, every earlier
                                                                                                                                                                // check passes and that id is the last one set.
                                                                                                                                                                throw NullPointerException(
                                                                                                                                                                    "Missing required view with ID: ".plus(
                                                                                                                                                                        summaryView.getResources().getResourceName(missingSummaryId)
                                                                                                                                                                    )
                                                                                                                                                                )
                                                                                                                                                            }
                                                                                                                                                            // The whole summary section is absent at root level,
                                                                                                                                                            // so the final throw reports
                                                                                                                                                            // details_profit_loss_summary.
                                                                                                                                                            missingId = R.id.details_profit_loss_summary
                                                                                                                                                            return@lookup
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }

                                                    // Reached after any miss among the transaction-info
                                                    // children. In that case CoinDetailBinding and
                                                    // everything after it are never built, and missingId
                                                    // is not consulted.
                                                    throw NullPointerException(
                                                        "Missing required view with ID: ".plus(
                                                            detailsView.getResources().getResourceName(missingDetailsId)
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                        // Reached when the header passed but the progress bar, the
                                        // transfer list or the transaction info was absent;
                                        // missingId already names that view.
                                        return@lookup
                                    }
                                }
                            }

                            // Reached when headerView exists but one of its three children is
                            // missing. headerView's resources resolve the name, and missingId is
                            // ignored.
                            throw NullPointerException(
                                "Missing required view with ID: ".plus(headerView.getResources().getResourceName(missingHeaderId))
                            )
                        }
                    }
                }
            }
        }

        // Every root-level miss ends here. getResourceName turns the id into its full
        // package:type/entry name, and itself throws Resources.NotFoundException if these
        // resources do not know the id. Example: a layout without barrier_transaction_edit_button
        // fails the very first check, missingId still holds its initial value, and the message
        // names that barrier.
        throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }

    companion object {
        @JvmField
        val INSTANCE: HistoryDetailsBindingInflater = HistoryDetailsBindingInflater(1,
            FragmentPortfoliosHistoryDetailsBinding::class.java, "inflate",
            "inflate(Landroid/view/LayoutInflater;)Lcom/fenmetix/crypto/databinding/FragmentPortfoliosHistoryDetailsBinding;",
            0)
    }
}
