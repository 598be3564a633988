package com.fenmetix.crypto.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.search_bar.CSSearchView;

/** View binding of res/layout/fragment_home_search.xml (HomeSearchFragment). */
public final class FragmentHomeSearchBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final CSSearchView searchViewNewHomeSearch;
    public final RecyclerView recyclerHomeSearch;
    public final FrameLayout layoutHomeSearchProgress;

    private FragmentHomeSearchBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        this.searchViewNewHomeSearch = rootView.findViewById(R.id.search_view_new_home_search);
        this.recyclerHomeSearch = rootView.findViewById(R.id.recycler_home_search);
        this.layoutHomeSearchProgress = rootView.findViewById(R.id.layout_home_search_progress);
    }

    public static FragmentHomeSearchBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new FragmentHomeSearchBinding((ConstraintLayout) inflater.inflate(R.layout.fragment_home_search, parent, false));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
