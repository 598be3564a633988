/*
 * Handles the discover details screen's callbacks through one function, with an integer kind fixed
 * at construction selecting the action. The actions are toggling the description, copying text,
 * opening a portfolio, showing a message, rendering an item model, or filling one of three list
 * adapters. The payload is untyped and each branch casts it itself, so a caller must pair every
 * kind with the matching payload type. Most branches reach the fragment's binding with !!, so they
 * may only run while that binding is set. DiscoverDetailsAdapterFactory creates kinds 1 and 2 for
 * the pair list.
 */
package discover.details

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBindings
import app.analytics.getViewScreenY
import app.analytics.hideView
import app.analytics.onClick
import app.analytics.showFragmentMessage
import app.analytics.showView
import app.image.ImageLoader
import app.intents.AppIntentFactory
import app.ui.misc.ReceiveTooltip
import app.ui.binding.FragmentDiscoverDetailsBinding
import app.ui.ToastUtils
import extensions.onGlobalLayout
import util.Utils
import com.fenmetix.crypto.discover.fragment.DiscoverDetailsFragment
import com.fenmetix.crypto.discover.model.DiscoverItemModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioIntentModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioTabModel
import discover.adapters.CarouselAdapter
import discover.adapters.PairListAdapter
import discover.adapters.TextListAdapter

class DiscoverDetailsCallback(
    private val fragment: DiscoverDetailsFragment,
    private val kind: Int,
) : ((Any?) -> Unit) {

    /**
     * Each branch casts p1 to its own expected type, so a payload of the wrong type throws rather
     * than being ignored.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            // Kind 0 ignores p1, flips the view model's flag and then passes the new value to the
            // fragment, so two calls in a row restore the starting state.
            0 -> {
                fragment.viewModel.run {
                    isDescriptionExpanded = !isDescriptionExpanded
                }
                fragment.updateDescriptionExpanded(fragment.viewModel.isDescriptionExpanded)
            }

            // Kind 1 needs a non-null String; it copies it to the clipboard and confirms with the
            // success tooltip placed at the root view's on-screen Y position.
            1 -> {
                val it = p1 as String
                ToastUtils.copyToClipboard(fragment.requireContext(), it)
                (fragment.tooltip.value as ReceiveTooltip).showSuccess(
                    fragment.binding!!.root,
                    fragment.getString(com.fenmetix.crypto.R.string.label_copied_to_clipboard),
                    fragment.binding!!.root.getViewScreenY().toFloat()
                )
            }

            // Kind 2 needs a non-null String and starts the portfolio screen for it on the
            // DISCOVER tab through the hosting activity.
            2 -> {
                val it = p1 as String
                fragment.requireActivity().startActivity(
                    AppIntentFactory(fragment.requireContext()).createPortfolioIntent(
                        PortfolioIntentModel(it, PortfolioTabModel.DISCOVER)
                    )
                )
            }

            // Kind 3 accepts null, passes it to showFragmentMessage and hides the why-seeing text;
            // within this class only kind 5 sets that text visible again.
            3 -> {
                val it = p1 as String?
                fragment.showFragmentMessage(it)
                fragment.binding!!.tvDiscoverDetailsWhySeeing.hideView()
            }

            // Kind 4 renders one DiscoverItemModel into the header, action button and link rows,
            // and a null payload throws at the !!.
            4 -> {
                val model = (p1 as DiscoverItemModel?)!!
                with(fragment.binding!!) {
                    // The title view's tag remembers the last rendered title, so the logo, title
                    // and description are redone only when the title changes; a second call with
                    // the same title skips them and refreshes only the action and links.
                    if (tvDiscoverDetailsTitle.tag != model.title) {
                        tvDiscoverDetailsTitle.tag = model.title
                        ImageLoader.loadCenterCrop(
                            model.image,
                            ivDiscoverDetailsLogo,
                            placeholder = Utils.getFragmentDrawable(
                                fragment, com.fenmetix.crypto.R.drawable.ic_home_tab_discover
                            ),
                            error = Utils.getFragmentDrawable(
                                fragment, com.fenmetix.crypto.R.drawable.itemicon_empty_selector
                            )
                        )
                        tvDiscoverDetailsTitle.text = model.title
                        tvDiscoverDetailsDescription.run {
                            // A blank or whitespace-only description hides the view and leaves its
                            // old text in place; otherwise the trimmed text is shown.
                            isVisible = model.description.isNotBlank()
                            if (model.description.isNotBlank()) {
                                text = model.description.trim()
                                // The expanded state is re-applied inside the onGlobalLayout
                                // callback rather than at once, tying it to the layout of the new
                                // text.
                                onGlobalLayout {
                                    fragment.updateDescriptionExpanded(
                                        fragment.viewModel.isDescriptionExpanded
                                    )
                                }
                            }
                        }
                    }
                    // The action area appears only for a non-blank url; a null action, a null url
                    // or "  " all hide it.
                    containerDiscoverDetails.isVisible = !model.action?.url.isNullOrBlank()
                    btnDiscoverDetails.text = model.action?.text
                    // The listener is replaced on every call and reads the url from the captured
                    // model at click time; a null url makes the click do nothing.
                    btnDiscoverDetails.onClick {
                        model.action?.url?.let { url ->
                            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        }
                    }
                    val links = model.links
                    // Rows are built only for at least one link while the fragment is added, since
                    // fragment.context is null when detached; otherwise the group is hidden and
                    // any old rows are left as they were.
                    if (!links.isNullOrEmpty() && fragment.isAdded) {
                        // Clearing first keeps repeated calls from stacking duplicate rows.
                        layoutDiscoverDetailsLinks.removeAllViews()
                        groupLinks.showView()
                        for (link in links) {
                            var __layoutInflater__ = LayoutInflater.from(fragment.context)
                            var __root__ = layoutDiscoverDetailsLinks
                            // Inflating against the container with attachToRoot false gives the
                            // row the container's layout params, and the addView below attaches it
                            // exactly once.
                            var __view__ = __layoutInflater__.inflate(
                                com.fenmetix.crypto.R.layout.layout_discover_item,
                                __root__,
                                false
                            )
                            __root__.addView(__view__)
                            var __view_id__ = com.fenmetix.crypto.R.id.icon
                            // Both the icon and the text child are required; if either is missing,
                            // the row fails with the resource name of the id looked up last.
                            var __typed_value_0__: AppCompatImageView? =
                                ViewBindings.findChildViewById(__view__, __view_id__)
                            if (__typed_value_0__ != null) {
                                __view_id__ = com.fenmetix.crypto.R.id.text
                                var __typed_value_1__: AppCompatTextView? =
                                    ViewBindings.findChildViewById(__view__, __view_id__)
                                if (__typed_value_1__ != null) {
                                    // The row's root must be a LinearLayoutCompat, or this cast
                                    // throws.
                                    val rootView = __view__ as LinearLayoutCompat
                                    __typed_value_1__.text = link.text
                                    var url = link.imgUrl
                                    // The icon is made visible and loaded only when an image url
                                    // exists; otherwise it keeps the visibility set by the layout.
                                    if (url != null) {
                                        __typed_value_0__.showView()
                                        ImageLoader.loadImage(url, __typed_value_0__)
                                    }
                                    // Each row opens its own linkUrl through ACTION_VIEW; a row
                                    // without a linkUrl ignores clicks.
                                    rootView.onClick {
                                        link.linkUrl?.let { linkUrl ->
                                            fragment.startActivity(
                                                Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl))
                                            )
                                        }
                                    }
                                } else {
                                    // At this point __view_id__ still holds the text id, so the
                                    // message names that child.
                                    throw NullPointerException(
                                        "Missing required view with ID: ".plus(
                                            __view__.resources.getResourceName(
                                                __view_id__
                                            )
                                        )
                                    )
                                }
                            } else {
                                // At this point __view_id__ holds the icon id, the first lookup.
                                throw NullPointerException(
                                    "Missing required view with ID: ".plus(
                                        __view__.resources.getResourceName(
                                            __view_id__
                                        )
                                    )
                                )
                            }
                        }
                    } else {
                        // Reached for null or empty links, and also when the fragment is not
                        // added.
                        groupLinks.hideView()
                    }
                }
            }

            // Kind 5 feeds an optional string list to the carousel adapter and shows the
            // why-seeing text and the expandable list only when the list has items.
            5 -> {
                val list = p1 as List<String>?
                fragment.binding!!.tvDiscoverDetailsWhySeeing.isVisible =
                    !list.isNullOrEmpty()
                fragment.binding!!.rvExpandableFields.isVisible =
                    !list.isNullOrEmpty()

                // A null list hides both views but keeps the adapter's previous items; an empty
                // list hides them and also clears the adapter.
                list?.let {
                    fragment.carouselAdapter.value.run {
                        items.clear()
                        items.addAll(it)
                        // The whole list was swapped, so every row is rebound.
                        notifyDataSetChanged()
                    }
                }
            }

            // Kind 6 works like kind 5 for the text list adapter, toggling only the fields layout.
            6 -> {
                val texts = p1 as List<String>?
                fragment.binding!!.layoutDiscoverDetailsFields.isVisible =
                    !texts.isNullOrEmpty()

                texts?.let { array ->
                    fragment.textListAdapter.value.run {
                        items.clear()
                        items.addAll(array)
                        notifyDataSetChanged()
                    }
                }
            }

            else -> {
                // Elements are passed through unchanged to the adapter's own item type
                val pairs = p1 as List<Nothing>?
                fragment.binding!!.rvDiscoverPortfolios.isVisible =
                    !pairs.isNullOrEmpty()
                // Every other kind, including negative ones, fills the pair list the same way:
                // null keeps the old items, and an empty list clears them.
                pairs?.let {
                    fragment.pairListAdapter.value.run {
                        items.clear()
                        items.addAll(it)
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

}
