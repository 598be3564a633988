/*
 * Binds a suggestion layout by mapping fifteen view ids to fixed slots in a seventeen-slot array
 * and handing those views to the base class. It keeps one bound variable, a Suggestion, whose
 * label is written into the title text view. Setting the Suggestion or invalidating sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * object's lock, and applies the text only when one of them was set.
 */
package com.fenmetix.crypto.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.proSuggestion.Suggestion;

public class SuggestionFragmentBindingImpl extends SuggestionFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each id maps to its slot in the bindings array filled by mapBindings; slot 0 (the root
        // layout) and slot 1 (the title) have no id entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_view, 2);
        sViewsWithIds.put(R.id.container_pro_details, 3);
        sViewsWithIds.put(R.id.label_activity_purchase_subtitle, 4);
        sViewsWithIds.put(R.id.image_check_first, 5);
        sViewsWithIds.put(R.id.label_info_first, 6);
        sViewsWithIds.put(R.id.image_check_second, 7);
        sViewsWithIds.put(R.id.label_info_second, 8);
        sViewsWithIds.put(R.id.image_check_fourth, 9);
        sViewsWithIds.put(R.id.label_info_fourth, 10);
        sViewsWithIds.put(R.id.image_notif_auto_alerts, 11);
        sViewsWithIds.put(R.id.image_check_third, 12);
        sViewsWithIds.put(R.id.label_info_third, 13);
        sViewsWithIds.put(R.id.image1, 14);
        sViewsWithIds.put(R.id.view_container_1, 15);
        sViewsWithIds.put(R.id.image2, 16);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SuggestionFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the size of the bindings array, one slot per bound view from the root at index 0
        // up to index 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private SuggestionFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot indexes passed here must match the table in the static block; for example, the
        // ScrollView comes from slot 3, the slot R.id.container_pro_details was mapped to.
        super(bindingComponent, root, 0
            , (android.widget.ScrollView) bindings[3]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[1]
            , (android.widget.VideoView) bindings[2]
            , (android.widget.LinearLayout) bindings[15]
            );
        // The title at slot 1 is the only view executeBindings writes to.
        this.labelTitle.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with a full rebind so the title is set, to null when no Suggestion has been given
        // yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone is enough, because executeBindings reacts to either bit of the 0x3
                // mask, so the title is refreshed even if no Suggestion was ever set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 6 is the variable id for Temp; any other id is left unset and reported with false.
        if (6 == variableId) {
            setTemp((Suggestion) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTemp(@Nullable Suggestion Temp) {
        // The field is written outside the lock; only the dirty bit is set under it.
        this.mTemp = Temp;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners for property id 6, the same id setVariable accepts, then schedules
        // executeBindings.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are read and cleared in one locked step, so a setTemp arriving during the
            // bind marks a new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String temp_frequencyType = null;
        com.fenmetix.crypto.proSuggestion.Suggestion temp = mTemp;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null Suggestion leaves the text null, which clears the title.
                if (temp != null) {
                    temp_frequencyType = temp.getLabel();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelTitle, temp_frequencyType);
        }
    }
    /**
     * Starts with every bit set so hasPendingBindings reports true before the first bind.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): temp
        flag 1 (0x2L): null
    flag mapping end*/
}
