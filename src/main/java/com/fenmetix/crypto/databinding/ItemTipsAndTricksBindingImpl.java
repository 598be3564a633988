/*
 * Binds a TipsAndTricks model to a row made of a ConstraintLayout root, an image and a text view.
 * setModel, or setVariable with id 5, stores the model, ORs dirty bit 0x1 and requests a rebind.
 * executeBindings then reads and clears the bits under the lock, passes the model's media URL to
 * DataBindingAdapters.setImageWithPicasso and writes its text to the text view. The constructor
 * ends with invalidateAll, so the first pass writes both views even before any model is set.
 */
package com.fenmetix.crypto.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemTipsAndTricksBindingImpl extends ItemTipsAndTricksBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemTipsAndTricksBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array from the tagged views under root; sIncludes and
        // sViewsWithIds are both null, so no included layouts or id-only views are collected.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemTipsAndTricksBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.image.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR is enough here: it drops a pending 0x1 bit, but
                // mask 0x3 in executeBindings covers both bits, so both views are rewritten either
                // way.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 5 is handled, the same id setModel announces; any other id returns
        // false and leaves all state unchanged.
        if (5 == variableId) {
            setModel((com.fenmetix.crypto.models_kt.TipsAndTricks) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.fenmetix.crypto.models_kt.TipsAndTricks Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags in one locked step means a setter that runs during
            // this pass sets a fresh bit and triggers another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelText = null;
        com.fenmetix.crypto.models_kt.TipsAndTricks model = mModel;
        java.lang.String modelMedia_url = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model both strings stay null and are still passed on to the image
                // adapter and the text view.
                if (model != null) {
                    // read model.text
                    modelText = model.getText();
                    // read model.media_url
                    modelMedia_url = model.getMedia_url();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.fenmetix.crypto.widgets.DataBindingAdapters.setImageWithPicasso(this.image, modelMedia_url);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView2, modelText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
