/*
 * Shows a bottom sheet of category names as tappable chips in a flexbox container. onCreateView
 * inflates the layout and stores the binding, and onViewCreated then reads the names from the
 * fragment arguments into the categories list. It turns each name into an inflated text chip with
 * a CategoryClickListener built from this fragment and the name. onViewCreated dereferences
 * binding, so it depends on onCreateView having run first. The context helper is built lazily
 * because it needs the fragment to be attached.
 */
package com.fenmetix.crypto.coin_details.coin_info;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import categories.CategoryClickListener;

import com.fenmetix.crypto.base.BaseBottomSheetDialogFragment;
import com.fenmetix.crypto.portfolio.R;
import com.google.android.flexbox.FlexboxLayout;

import bindings.TopCoinsBinding;

import kotlin.jvm.functions.Function0;

import helpers.ContextHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Objects;

import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;
import kotlin.LazyKt;

import androidx.viewbinding.ViewBindings;

public final class CategoriesBottomSheet extends BaseBottomSheetDialogFragment {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Wrapped in Lazy because requireContext throws until the fragment is attached, so a
     * ContextHelper cannot be created in the constructor.
     */
    public final Lazy contextHelper;

    /**
     * Names in the order they are read from the arguments; chips are added in this same order.
     */
    public final ArrayList<String> categories = new ArrayList<>();
    /**
     * Null until onCreateView assigns it; onViewCreated reads it without a null check.
     */
    public TopCoinsBinding binding;

    public CategoriesBottomSheet() {
        // Builds the context helper on first access.
        final class ContextHelperInitializer extends Lambda<ContextHelper> implements Function0<ContextHelper> {
            public ContextHelperInitializer() {
                super(0);
            }

            @Override
            public ContextHelper invoke() {
                final Context context = requireContext();
                return new ContextHelper(context);
            }
        }
        contextHelper = LazyKt.lazy(new ContextHelperInitializer());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the returned root to its container
        // itself.
        View convertView = getLayoutInflater().inflate(R.layout.fragment_coin_categories,
                container, false);
        int i = R.id.layout_categories;
        FlexboxLayout layoutCategories =
                (FlexboxLayout) ViewBindings.findChildViewById(convertView, i);
        // findChildViewById returns null when the layout lacks this id, so a mismatched layout
        // fails here with the resource name instead of failing later.
        if (layoutCategories == null) {
            String missingId = convertView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        LinearLayoutCompat rootView = (LinearLayoutCompat) convertView;
        binding = new TopCoinsBinding(rootView, layoutCategories, 1);
        return binding.getRoot();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getStringArrayList returns null when the key is absent or holds another type, which
            // is what makes the fallback lookup run.
            Collection savedCategories = arguments.getStringArrayList("categories");
            // The coin overview's chips (CoinOverviewClickAction) pass them under EXTRA_KEY_CATEGORIES.
            if (savedCategories == null) {
                savedCategories = arguments.getStringArrayList("EXTRA_KEY_CATEGORIES");
            }
            // A null result becomes an empty list, so addAll never gets null; arguments with
            // neither key add no chips. When there are no arguments at all, the list is left as it
            // was.
            categories.addAll(savedCategories == null ? Collections.EMPTY_LIST : savedCategories);
        }
        ArrayList<String> categories = this.categories;
        TopCoinsBinding binding = this.binding;
        final FlexboxLayout categoriesContainer = (FlexboxLayout) binding.getRecyclerView();
        for (String category : categories) {
            View convertView =
                    getLayoutInflater().inflate(R.layout.list_item_coin_category,
                            (FlexboxLayout) binding.getRecyclerView(), false);
            // The item layout's root must be a TextView; any other root makes the cast below throw
            // ClassCastException.
            Objects.requireNonNull(convertView, "rootView");
            TextView categoryView = (TextView) convertView;
            categoryView.setText(category);
            categoryView.setOnClickListener(
                    new CategoryClickListener(this, category, 8));
            categoriesContainer.addView(categoryView);
        }
    }
}
