/*
 * Declares the referrals screen's data binding. Its final view fields are set once by the
 * constructor. Its one bindable slot holds a click handler, whose setter a subclass must supply.
 * The static inflate and bind entries both go through ViewDataBinding with the default binding
 * component.
 */
package com.fenmetix.crypto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenmetix.crypto.R;

/**
 * Binding for the fragment_referrals layout (the data-binding compiler makes it in a Gradle build; written by
 * hand here): the referrals screen's views and its click handler variable (share and copy).
 */
public abstract class FragmentReferralsBinding extends ViewDataBinding {
    /**
     * These are non-null and never reassigned. The copy and share buttons are the views that
     * receive the click handler.
     */
    @NonNull public final Button actionReferralsCopy;
    @NonNull public final Button actionReferralsShare;
    @NonNull public final Group groupReferralExpiration;
    @NonNull public final Group groupReferralsContainer;
    @NonNull public final TextView labelReferralExpireDays;
    @NonNull public final TextView labelReferralExpireMonths;
    @NonNull public final TextView labelReferralLinkUser;
    @NonNull public final TextView labelReferralsDescription;
    @NonNull public final LinearLayout viewReferralsContainer;

    /**
     * Protected so the subclass's setter can store into it; getClickHandler returns it as is.
     */
    @Bindable
    protected View.OnClickListener mClickHandler;

    /**
     * _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks.
     */
    protected FragmentReferralsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button actionReferralsCopy, Button actionReferralsShare, Group groupReferralExpiration,
            Group groupReferralsContainer, TextView labelReferralExpireDays, TextView labelReferralExpireMonths,
            TextView labelReferralLinkUser, TextView labelReferralsDescription, LinearLayout viewReferralsContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionReferralsCopy = actionReferralsCopy;
        this.actionReferralsShare = actionReferralsShare;
        this.groupReferralExpiration = groupReferralExpiration;
        this.groupReferralsContainer = groupReferralsContainer;
        this.labelReferralExpireDays = labelReferralExpireDays;
        this.labelReferralExpireMonths = labelReferralExpireMonths;
        this.labelReferralLinkUser = labelReferralLinkUser;
        this.labelReferralsDescription = labelReferralsDescription;
        this.viewReferralsContainer = viewReferralsContainer;
    }

    /**
     * The subclass must store the handler and schedule a rebind, so that both buttons pick it up.
     */
    public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);

    @Nullable
    public View.OnClickListener getClickHandler() {
        return mClickHandler;
    }

    @NonNull
    public static FragmentReferralsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Inflates fragment_referrals into root, attaching only if attachToRoot is set, and casts
        // the binding created for that layout.
        return (FragmentReferralsBinding) ViewDataBinding.<ViewDataBinding>inflateInternal(inflater,
                R.layout.fragment_referrals, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentReferralsBinding bind(@NonNull View view) {
        // Works on a view already inflated from fragment_referrals, using the default component.
        return (FragmentReferralsBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_referrals);
    }
}
