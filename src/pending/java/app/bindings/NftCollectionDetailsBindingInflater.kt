/*
 * Inflates the NFT collection details layout and resolves each required child view in a fixed
 * sequence. A FragmentNftCollectionDetailsBinding is returned only when every lookup succeeds. The
 * lookups sit inside a do-while(false) block, so any null result can break out to a single error
 * path, which uses _viewId to name the missing view. Callers use the object as a function of a
 * LayoutInflater.
 */
package app.bindings

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.FragmentNftCollectionDetailsBinding
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.util.NestedScrollViewWithViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.tabs.TabLayout

object NftCollectionDetailsBindingInflater : (LayoutInflater) -> FragmentNftCollectionDetailsBinding {
    override fun invoke(layoutInflater: LayoutInflater): FragmentNftCollectionDetailsBinding {
        // The layout is inflated with no parent and attachToRoot false, so the caller decides
        // where the returned root is attached.
        val _layoutRoot = layoutInflater.inflate(R.layout.fragment_nft_collection_details, null, false)
        // Holds the ID of the current lookup so a missing view can be reported after the loop
        var _viewId = 2131362110
        // The block runs once. The loop exists only so that break can jump to the error path below
        // while _viewId still holds the failing lookup's ID.
        do {
            val appBarLayout = ViewBindings.findChildViewById<AppBarLayout>(_layoutRoot, _viewId) ?: break
            // _viewId must be set before each lookup; otherwise a failure would be reported under
            // the previous view's ID.
            _viewId = 2131362394
            // The result is discarded: this view is only checked for presence and is not passed to
            // the binding.
            ViewBindings.findChildViewById<CollapsingToolbarLayout>(_layoutRoot, _viewId) ?: break
            _viewId = 2131362911
            val constraintGroupNftCollection = ViewBindings.findChildViewById<Group>(_layoutRoot, _viewId) ?: break
            _viewId = 2131363399
            val imgViewNftCollection =
                ViewBindings.findChildViewById<ShapeableImageView>(_layoutRoot, _viewId) ?: break
            _viewId = 2131363400
            val imgViewNftOpenSeaLink =
                ViewBindings.findChildViewById<AppCompatImageView>(_layoutRoot, _viewId) ?: break
            _viewId = 2131363402
            val imgViewNftInstagramLink =
                ViewBindings.findChildViewById<AppCompatImageView>(_layoutRoot, _viewId) ?: break
            _viewId = 2131363403
            val imgViewNftFacebookLink =
                ViewBindings.findChildViewById<AppCompatImageView>(_layoutRoot, _viewId) ?: break
            _viewId = 2131363404
            val imgViewNftTwitterLink =
                ViewBindings.findChildViewById<AppCompatImageView>(_layoutRoot, _viewId) ?: break
            _viewId = 2131363409
            val imgViewNftDiscordLink =
                ViewBindings.findChildViewById<AppCompatImageView>(_layoutRoot, _viewId) ?: break
            _viewId = 2131363410
            val imgViewSortBtn = ViewBindings.findChildViewById<AppCompatImageView>(_layoutRoot, _viewId) ?: break
            _viewId = 2131363415
            val imgViewSearchBtn = ViewBindings.findChildViewById<AppCompatImageView>(_layoutRoot, _viewId) ?: break
            _viewId = 2131363416
            val imgViewSaveFilterBtn =
                ViewBindings.findChildViewById<AppCompatImageView>(_layoutRoot, _viewId) ?: break
            _viewId = 2131363984
            val layoutNftCollection = ViewBindings.findChildViewById<ConstraintLayout>(_layoutRoot, _viewId) ?: break
            _viewId = 2131363985
            // Like the lookup above, this one, the LottieAnimationView and the
            // NestedScrollViewWithViewPager only have to exist; the binding does not keep them.
            ViewBindings.findChildViewById<FrameLayout>(_layoutRoot, _viewId) ?: break
            _viewId = 2131364137
            ViewBindings.findChildViewById<LottieAnimationView>(_layoutRoot, _viewId) ?: break
            _viewId = 2131364662
            val recyclerViewTraits = ViewBindings.findChildViewById<RecyclerView>(_layoutRoot, _viewId) ?: break
            _viewId = 2131364933
            ViewBindings.findChildViewById<NestedScrollViewWithViewPager>(_layoutRoot, _viewId) ?: break
            _viewId = 2131365051
            // For example, if no TabLayout is found here, break leaves _viewId at 2131365051, and
            // that ID's resource name goes into the exception message.
            val tabLayoutNftCollection = ViewBindings.findChildViewById<TabLayout>(_layoutRoot, _viewId) ?: break
            _viewId = 2131365069
            val toolbar = ViewBindings.findChildViewById<Toolbar>(_layoutRoot, _viewId) ?: break
            _viewId = 2131365536
            val txtViewFloor = ViewBindings.findChildViewById<AppCompatTextView>(_layoutRoot, _viewId) ?: break
            _viewId = 2131365542
            val txtViewItems = ViewBindings.findChildViewById<AppCompatTextView>(_layoutRoot, _viewId) ?: break
            _viewId = 2131365543
            val txtViewThirdStat = ViewBindings.findChildViewById<AppCompatTextView>(_layoutRoot, _viewId) ?: break
            _viewId = 2131365549
            val txtViewFourthStat = ViewBindings.findChildViewById<AppCompatTextView>(_layoutRoot, _viewId) ?: break
            _viewId = 2131366022
            val viewPager = ViewBindings.findChildViewById<ViewPager2>(_layoutRoot, _viewId) ?: break
            // This point is reached only after every lookup succeeds. The twenty-one arguments,
            // starting with the root, must follow the constructor's order, and the root cast
            // throws ClassCastException if the layout's root is not a ConstraintLayout.
            return FragmentNftCollectionDetailsBinding(
                _layoutRoot as ConstraintLayout,
                appBarLayout,
                constraintGroupNftCollection,
                imgViewNftCollection,
                imgViewNftOpenSeaLink,
                imgViewNftInstagramLink,
                imgViewNftFacebookLink,
                imgViewNftTwitterLink,
                imgViewNftDiscordLink,
                imgViewSortBtn,
                imgViewSearchBtn,
                imgViewSaveFilterBtn,
                layoutNftCollection,
                recyclerViewTraits,
                tabLayoutNftCollection,
                toolbar,
                txtViewFloor,
                txtViewItems,
                txtViewThirdStat,
                txtViewFourthStat,
                viewPager
            )
        } while (false)
        // This line is reachable only through a break, so _viewId names the first view that was
        // not found.
        val _resourceName = _layoutRoot.getResources().getResourceName(_viewId)
        throw NullPointerException("Missing required view with ID: ".plus(_resourceName))
    }
}
