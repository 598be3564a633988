/*
 * Gathers fragment_referrals' views into a ten-slot array and hands them to the parent
 * constructor. From then on it keeps the two buttons' click listeners in step with the handler,
 * using dirty bits. setClickHandler sets 0x1 and invalidateAll sets 0x2. executeBindings, run by
 * the scheduled rebind, clears the bits and reapplies the handler when either bit was set.
 */
package com.fenmetix.crypto.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenmetix.crypto.R;

/**
 * Fills fragment_referrals' slots (0 the root, 1 share, 2 copy: tagged, as they take the click handler; the rest
 * by id) and sets the click handler on share and copy when it changes.
 */
public class FragmentReferralsBindingImpl extends FragmentReferralsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 3 to 9 are found by id. Slots 0 to 2 are absent here and are filled by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.group_referral_expiration, 3);
        sViewsWithIds.put(R.id.group_referrals_container, 4);
        sViewsWithIds.put(R.id.label_referral_expire_days, 5);
        sViewsWithIds.put(R.id.label_referral_expire_months, 6);
        sViewsWithIds.put(R.id.label_referral_link_user, 7);
        sViewsWithIds.put(R.id.label_referrals_description, 8);
        sViewsWithIds.put(R.id.view_referrals_container, 9);
    }

    /**
     * Held only so its tag can be cleared; the parent class keeps no field for the root.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentReferralsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 10 matches the slots 0 to 9 that the private constructor indexes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FragmentReferralsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero local fields, since nothing observable is tracked. Slot 2 becomes the copy
        // button and slot 1 the share button.
        super(bindingComponent, root, 0,
                (android.widget.Button) bindings[2],
                (android.widget.Button) bindings[1],
                (androidx.constraintlayout.widget.Group) bindings[3],
                (androidx.constraintlayout.widget.Group) bindings[4],
                (android.widget.TextView) bindings[5],
                (android.widget.TextView) bindings[6],
                (android.widget.TextView) bindings[7],
                (android.widget.TextView) bindings[8],
                (android.widget.LinearLayout) bindings[9]);
        // Clears the tags once the views sit in the array.
        this.actionReferralsCopy.setTag(null);
        this.actionReferralsShare.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Every bit is dirty, so the first pass sets the handler, still null at this point, on
        // both buttons.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assignment overwrites the flags rather than ORing into them; 0x2 stands for all
            // bindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 7: clickHandler (the BR id the mapper names).
        if (7 == variableId) {
            setClickHandler((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setClickHandler(@Nullable View.OnClickListener clickHandler) {
        this.mClickHandler = clickHandler;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change can mark anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means a handler set during a pass raises a bit for
        // the next pass. Example: construction leaves 0x2, and setClickHandler makes it 0x3. Since
        // 0x3 & 0x3 is non-zero, both buttons get the handler and the flags drop to 0.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickHandler = mClickHandler;
        if ((dirtyFlags & 0x3L) != 0) {
            this.actionReferralsCopy.setOnClickListener(clickHandler);
            this.actionReferralsShare.setOnClickListener(clickHandler);
        }
    }

    /**
     * This start value is replaced by 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
