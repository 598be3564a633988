/*
 * Holds every view of the NFT collection page, from the app bar and collapsing toolbar down to the
 * tabs and pager, plus a nested binding for the badge row. All but one field are stored straight
 * from constructor arguments; the links icon is the exception, found in the constructor by id
 * under the root, so the root must already hold its full tree when this is built. Fields are
 * public and final, including the root, which getRoot also returns typed as ConstraintLayout.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import badge.BadgeInfoNftCollectionBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * The collection page's views: nft.NFTCollectionDetailsFragment finds each view of
 * fragment_nft_collection_details and hands them to this constructor in this order.
 */
public final class FragmentNftCollectionDetailsBinding implements ViewBinding {
    /**
     * The root is public as well as returned by getRoot, so callers can reach it either way.
     */
    public final ConstraintLayout rootView;
    public final AppBarLayout appbar;
    /**
     * A nested binding, not a view: its own fields give access to the badge row's views.
     */
    public final BadgeInfoNftCollectionBinding badgeInfoNftCollection;
    public final CollapsingToolbarLayout collapsing;
    public final View descriptionBottomSeparator;
    /**
     * A ConstraintLayout Group draws nothing and holds no children; setting its visibility changes
     * that of every view it references.
     */
    public final Group groupNftCollectionDescription;
    public final Group groupNftCollectionRelevantUrl;
    public final AppCompatImageView ivNftCollectionAvatar;
    public final AppCompatImageView ivNftCollectionBanner;
    public final AppCompatImageView ivNftCollectionDetailsAlert;
    public final AppCompatImageView ivNftCollectionDetailsBack;
    public final AppCompatImageView ivNftCollectionDetailsShare;
    public final AppCompatImageView ivNftCollectionLoader;
    /** The links icon app.bindings.NftDetailsCallback kind 3 shows (not among the fragment's constructor views). */
    public final AppCompatImageView ivNftCollectionLinks;
    public final AppCompatImageView ivNftCollectionStatsShowMore;
    public final AppCompatImageView ivNftCollectionTopView;
    public final AppCompatImageView ivNftCollectionVerified;
    public final FrameLayout layoutNftCollectionDescription;
    /**
     * A FlexboxLayout wraps its children onto new lines as space runs out.
     */
    public final FlexboxLayout nftCollectionUrls;
    public final RecyclerView rvNftCollectionStats;
    public final TabLayout tlNftCollectionTabs;
    public final Toolbar toolbarNftCollection;
    public final AppCompatTextView tvAboutCollectionTitle;
    public final AppCompatTextView tvNftCollectionFullDescription;
    public final AppCompatTextView tvNftCollectionShortDescription;
    public final AppCompatTextView tvNftCollectionShowLessMore;
    public final AppCompatTextView tvNftCollectionTitle;
    public final View viewNftCollection;
    public final ViewPager2 vpNftCollection;

    /**
     * Twenty-eight arguments, matching the fields except ivNftCollectionLinks; nine of them are
     * AppCompatImageView and five AppCompatTextView, so swapping two of the same type compiles and
     * silently binds the wrong view.
     */
    public FragmentNftCollectionDetailsBinding(ConstraintLayout rootView, AppBarLayout appbar, BadgeInfoNftCollectionBinding badgeInfoNftCollection, CollapsingToolbarLayout collapsing, View descriptionBottomSeparator, Group groupNftCollectionDescription, Group groupNftCollectionRelevantUrl, AppCompatImageView ivNftCollectionAvatar, AppCompatImageView ivNftCollectionBanner, AppCompatImageView ivNftCollectionDetailsAlert, AppCompatImageView ivNftCollectionDetailsBack, AppCompatImageView ivNftCollectionDetailsShare, AppCompatImageView ivNftCollectionLoader, AppCompatImageView ivNftCollectionStatsShowMore, AppCompatImageView ivNftCollectionTopView, AppCompatImageView ivNftCollectionVerified, FrameLayout layoutNftCollectionDescription, FlexboxLayout nftCollectionUrls, RecyclerView rvNftCollectionStats, TabLayout tlNftCollectionTabs, Toolbar toolbarNftCollection, AppCompatTextView tvAboutCollectionTitle, AppCompatTextView tvNftCollectionFullDescription, AppCompatTextView tvNftCollectionShortDescription, AppCompatTextView tvNftCollectionShowLessMore, AppCompatTextView tvNftCollectionTitle, View viewNftCollection, ViewPager2 vpNftCollection) {
        // rootView is set first, though the links lookup below reads the parameter, not this
        // field, so reordering the assignments changes nothing.
        this.rootView = rootView;
        this.appbar = appbar;
        this.badgeInfoNftCollection = badgeInfoNftCollection;
        this.collapsing = collapsing;
        this.descriptionBottomSeparator = descriptionBottomSeparator;
        this.groupNftCollectionDescription = groupNftCollectionDescription;
        this.groupNftCollectionRelevantUrl = groupNftCollectionRelevantUrl;
        this.ivNftCollectionAvatar = ivNftCollectionAvatar;
        this.ivNftCollectionBanner = ivNftCollectionBanner;
        this.ivNftCollectionDetailsAlert = ivNftCollectionDetailsAlert;
        this.ivNftCollectionDetailsBack = ivNftCollectionDetailsBack;
        this.ivNftCollectionDetailsShare = ivNftCollectionDetailsShare;
        this.ivNftCollectionLoader = ivNftCollectionLoader;
        // Looked up here instead of passed in: findViewById searches rootView's tree with an id
        // from the portfolio R class, so rootView must already contain its children, and the field
        // stays null if no view under it carries that id.
        this.ivNftCollectionLinks = rootView.findViewById(com.fenmetix.crypto.portfolio.R.id.iv_nft_collection_links);
        this.ivNftCollectionStatsShowMore = ivNftCollectionStatsShowMore;
        this.ivNftCollectionTopView = ivNftCollectionTopView;
        this.ivNftCollectionVerified = ivNftCollectionVerified;
        this.layoutNftCollectionDescription = layoutNftCollectionDescription;
        this.nftCollectionUrls = nftCollectionUrls;
        this.rvNftCollectionStats = rvNftCollectionStats;
        this.tlNftCollectionTabs = tlNftCollectionTabs;
        this.toolbarNftCollection = toolbarNftCollection;
        this.tvAboutCollectionTitle = tvAboutCollectionTitle;
        this.tvNftCollectionFullDescription = tvNftCollectionFullDescription;
        this.tvNftCollectionShortDescription = tvNftCollectionShortDescription;
        this.tvNftCollectionShowLessMore = tvNftCollectionShowLessMore;
        this.tvNftCollectionTitle = tvNftCollectionTitle;
        this.viewNftCollection = viewNftCollection;
        this.vpNftCollection = vpNftCollection;
    }

    /**
     * Returns the same ConstraintLayout as the public rootView field; the narrowed return type
     * spares Java callers a cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
