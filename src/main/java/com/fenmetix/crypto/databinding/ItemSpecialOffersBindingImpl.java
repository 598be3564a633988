/*
 * Keeps the item_special_offers views in step with a SpecialOffers model and a
 * SpecialOffersViewHolder. setModel sets dirty bit 0x1, setHolder sets 0x2, and invalidateAll sets
 * 0x4, and each of them requests a rebind. executeBindings clears the bits under the lock. It then
 * copies the model's logo, name, description and button text into the views, and sends row clicks
 * through one reusable listener to the holder's itemClick.
 */
package com.fenmetix.crypto.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenmetix.crypto.R;

public class ItemSpecialOffersBindingImpl extends ItemSpecialOffersBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The CardView is the only view found by id, and it goes into slot 5, which is why
        // mapBindings gets six slots. It has no bound value, so its tag is not cleared below.
        sViewsWithIds.put(R.id.cv_special_offers, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private OnClickListenerImpl mHolderItemClickAndroidViewViewOnClickListener;

    // ---------------------------------------
    // Application Logic
    // ---------------------------------------
    // Executed upon inflating/rendering the layout.
    public ItemSpecialOffersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    // constructor
    private ItemSpecialOffersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,Object[] bindings) {
        // The slots are 0 root, 1 icon, 2 title, 3 description, 4 CTA text and 5 card. The casts
        // must follow the superclass parameter order.
        super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[4]
        , (androidx.cardview.widget.CardView) bindings[5]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
        this.actionCtaButtonF.setTag(null);
        this.imageSpecialOffersIcon.setTag(null);
        this.labelSpecialOffersDescription.setTag(null);
        this.labelSpecialOffersTitle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The root is tagged with this binding, and invalidateAll then schedules the first full
        // bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is assigned as 0x4, and both the 0x5 and 0x6 tests in executeBindings
                // include that bit, so every view is refreshed.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit means a bind is still owed. Before the constructor's
            // invalidateAll, the all-ones start value also counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // These ids match the ones used in notifyPropertyChanged below. Any other id returns
        // false, and an object of the wrong type fails at the cast.
        if (5 == variableId) {
            setModel((com.fenmetix.crypto.models_kt.SpecialOffers) variable);
        }
        else if (3 == variableId) {
            setHolder((com.fenmetix.crypto.home.more.special_offers.SpecialOffersViewHolder) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable com.fenmetix.crypto.models_kt.SpecialOffers Model) {
        this.model = Model;
        synchronized(this) {
            // The bit is set under the lock so it cannot be lost to a concurrent executeBindings
            // reset.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setHolder(@Nullable com.fenmetix.crypto.home.more.special_offers.SpecialOffersViewHolder Holder) {
        this.holder = Holder;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields there are no observed objects, so the result is always false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and zeroed together, so any setter called after this point
            // schedules its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fenmetix.crypto.models_kt.SpecialOffers model = this.model;
        java.lang.String modelLogo = null;
        java.lang.String modelDescription = null;
        java.lang.String modelName = null;
        java.lang.String modelButtonText = null;
        com.fenmetix.crypto.home.more.special_offers.SpecialOffersViewHolder holder = this.holder;
        android.view.View.OnClickListener holderItemClickAndroidViewViewOnClickListener = null;
        com.fenmetix.crypto.home.more.special_offers.SpecialOffersViewHolder holderItemClickAndroidViewViewOnClickListenerValue = null;

        // This section runs for a model change (0x1) or a full invalidation (0x4). A holder-only
        // change (0x2) leaves the texts and the icon untouched.
        if ((dirtyFlags & 0x5L) != 0) {



                // When the model is null, every value stays null, and the null is passed on to
                // each view, including the logo passed to the image adapter.
                if (model != null) {
                    // read model.logo
                    modelLogo = model.getLogo();
                    // read model.description
                    modelDescription = model.getDescription();
                    // read model.name
                    modelName = model.getName();
                    // read model.buttonText
                    modelButtonText = model.getButtonText();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // read holder::itemClick
                holderItemClickAndroidViewViewOnClickListenerValue = (holder);


                // A null holder leaves the listener null, which removes the root's click handler.
                if (holder != null) {
                    // read holder::itemClick
                    holderItemClickAndroidViewViewOnClickListener = ((mHolderItemClickAndroidViewViewOnClickListener == null) ? (mHolderItemClickAndroidViewViewOnClickListener = new OnClickListenerImpl()).setValue(holderItemClickAndroidViewViewOnClickListenerValue) : mHolderItemClickAndroidViewViewOnClickListener.setValue(holderItemClickAndroidViewViewOnClickListenerValue));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionCtaButtonF, modelButtonText);
            // The logo string goes to DataBindingAdapters.setImageWithPicassoRoundCorners together
            // with the icon view.
            com.fenmetix.crypto.widgets.DataBindingAdapters.setImageWithPicassoRoundCorners(this.imageSpecialOffersIcon, modelLogo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelSpecialOffersDescription, modelDescription);
            // The title uses TextView.setText directly, while the other texts go through
            // TextViewBindingAdapter.setText.
            this.labelSpecialOffersTitle.setText(modelName);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // A click anywhere on the root row goes to the holder's itemClick.
            this.mboundView0.setOnClickListener(holderItemClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.fenmetix.crypto.home.more.special_offers.SpecialOffersViewHolder value;
        /**
         * The method returns null for a null holder, so the root gets no listener. Otherwise it
         * returns this same object for reuse.
         */
        public OnClickListenerImpl setValue(com.fenmetix.crypto.home.more.special_offers.SpecialOffersViewHolder value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // There is no null check, because the listener is only attached after setValue has
            // received a non-null holder.
            this.value.itemClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
