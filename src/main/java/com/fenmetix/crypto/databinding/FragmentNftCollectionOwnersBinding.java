/*
 * Inflates an NFT collection's owners page and builds a binding only when the list, the loader
 * image and the empty text are all present. Otherwise it throws, naming the first id that was
 * missing.
 */
package com.fenmetix.crypto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmetix.crypto.R;

/**
 * The views of fragment_nft_collection_owners, an NFT collection's owners page.
 */
public final class FragmentNftCollectionOwnersBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final RecyclerView rvNftCollectionOwners;
    public final ImageView ivNftCollectionOwnersLoader;
    public final TextView tvNftCollectionOwnersEmpty;

    public FragmentNftCollectionOwnersBinding(FrameLayout rootView, RecyclerView rvNftCollectionOwners,
                                              ImageView ivNftCollectionOwnersLoader, TextView tvNftCollectionOwnersEmpty) {
        this.rootView = rootView;
        this.rvNftCollectionOwners = rvNftCollectionOwners;
        this.ivNftCollectionOwnersLoader = ivNftCollectionOwnersLoader;
        this.tvNftCollectionOwnersEmpty = tvNftCollectionOwnersEmpty;
    }

    public static FragmentNftCollectionOwnersBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.fragment_nft_collection_owners, null, false);
        // id always holds the id being looked up, so when a lookup fails the exception below
        // reports that one. For example, a missing loader leaves id at the loader's id, and the
        // empty text is never checked.
        int id = R.id.rv_nft_collection_owners;
        // ViewBindings.findChildViewById searches the root's children, so the root itself cannot
        // match.
        RecyclerView list = ViewBindings.findChildViewById(root, id);
        if (list != null) {
            id = R.id.iv_nft_collection_owners_loader;
            ImageView loader = ViewBindings.findChildViewById(root, id);
            if (loader != null) {
                id = R.id.tv_nft_collection_owners_empty;
                TextView empty = ViewBindings.findChildViewById(root, id);
                if (empty != null) {
                    return new FragmentNftCollectionOwnersBinding((FrameLayout) root, list, loader, empty);
                }
            }
        }
        // This line is reached only when one of the nested checks fails. getResourceName turns the
        // id into its full name for the message.
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
