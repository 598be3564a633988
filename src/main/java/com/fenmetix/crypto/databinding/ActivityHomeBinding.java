/*
 * Looks up the home screen's container, content frame, bottom navigation and plus button once,
 * when the layout is inflated, and keeps them in final fields. Callers get the root from getRoot
 * and attach it themselves.
 */
package com.fenmetix.crypto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/** View binding of res/layout/activity_home.xml (HomeActivity). */
public final class ActivityHomeBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final FrameLayout contentContainer;
    public final FrameLayout content;
    public final BottomNavigationView bottomNavigation;
    public final View plusButton;

    /**
     * Each field is filled by id under the root. An id absent from the layout leaves its field
     * null rather than failing here.
     */
    private ActivityHomeBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        this.contentContainer = rootView.findViewById(R.id.content_container);
        this.content = rootView.findViewById(R.id.content);
        this.bottomNavigation = rootView.findViewById(R.id.bottom_navigation);
        this.plusButton = rootView.findViewById(R.id.plus_button);
    }

    public static ActivityHomeBinding inflate(LayoutInflater inflater) {
        return new ActivityHomeBinding((ConstraintLayout) inflater.inflate(R.layout.activity_home, null, false));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
