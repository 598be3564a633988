/*
 * Keeps the item_choosing_opportunity views in step with an AccountCheck model and a
 * ChoosingOpportunityItemViewHolder. Each setter stores its variable, sets a bit in mDirtyFlags
 * (0x1 for model, 0x2 for holder) and requests a rebind. executeBindings later takes and clears
 * those bits under the lock, then pushes only the affected values to the views. The 0x4 bit, set
 * by invalidateAll, also installs the toggle's inverse listener, which writes the checked state
 * back into model.setSelected. Two reusable click listener objects forward clicks to the holder's
 * addClick and itemClick.
 */
package com.fenmetix.crypto.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemChoosingOpportunityBindingImpl extends ItemChoosingOpportunityBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private OnClickListenerImpl mHolderAddClickAndroidViewViewOnClickListener;
    /**
     * These listeners are kept between rebinds and re-pointed through setValue. A new holder
     * therefore reuses the same listener object instead of getting a new one on each bind.
     */
    private OnClickListenerImpl1 mHolderItemClickAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener toggleButtonFragmentAddFutureandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // This runs when the toggle's checked state changes. It copies isChecked into
        // model.setSelected, and when no model is bound the change is dropped.
        @Override
        public void onChange() {
            // Inverse of model.selected
            //         is model.setSelected((boolean) callbackArg_0)
            boolean callbackArg_0 = toggleButtonFragmentAddFuture.isChecked();
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // The field is read into a local so that a concurrent setModel cannot swap it between
            // the null test and the setSelected call.
            com.fenmetix.crypto.models_kt.AccountCheck model = ItemChoosingOpportunityBindingImpl.this.model;


            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {




                model.setSelected(callbackArg_0);
            }
        }
    };
    // End Listeners
    // ---------------------------------------
    // Application Logic
    // ---------------------------------------
    // Executed upon inflating/rendering the layout.
    public ItemChoosingOpportunityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a five-slot array with the views it finds.
        // sIncludes and sViewsWithIds are null because this layout has no includes and no views
        // mapped by id.
        this(bindingComponent, root,
                androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    // constructor
    private ItemChoosingOpportunityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,Object[] bindings) {
        // The slots are 0 root ConstraintLayout, 1 name, 2 toggle, 3 error and 4 spot message, and
        // the casts must follow the superclass parameter order. A local field count of 0 means no
        // observable fields are tracked.
        super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[4]
        , (android.widget.ToggleButton) bindings[2]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The lookup tags are cleared from the views, and then setRootTag records this binding on
        // the root view.
        this.mboundView0.setTag(null);
        this.textFragmentAddFutureError.setTag(null);
        this.textFragmentAddFutureName.setTag(null);
        this.textFragmentAddFutureSpotMessage.setTag(null);
        this.toggleButtonFragmentAddFuture.setTag(null);
        setRootTag(root);
        // This schedules the first full bind, so the views are filled before they are first drawn.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned, not ORed. executeBindings tests 0x5 and 0x6, and both
                // masks include 0x4, so every section of the bind runs.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means work is still pending. The initial all-ones value also counts as
            // pending until the constructor's invalidateAll replaces it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // These ids match the ones setModel and setHolder pass to notifyPropertyChanged. An object
        // of the wrong type fails at the cast, and any other id returns false.
        if (5 == variableId) {
            setModel((com.fenmetix.crypto.models_kt.AccountCheck) variable);
        }
        else if (3 == variableId) {
            setHolder((com.fenmetix.crypto.widgets.ChoosingOpportunityAdapter.ChoosingOpportunityItemViewHolder) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable com.fenmetix.crypto.models_kt.AccountCheck Model) {
        this.model = Model;
        synchronized(this) {
            // The field is written before the lock is taken, but the bit is set under the lock.
            // This way the bit cannot be lost while executeBindings is clearing mDirtyFlags.
            mDirtyFlags |= 0x1L;
        }
        // The setter asks for a rebind rather than updating the views directly, so several setter
        // calls made in a row can be handled in a single executeBindings pass.
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setHolder(@Nullable com.fenmetix.crypto.widgets.ChoosingOpportunityAdapter.ChoosingOpportunityItemViewHolder Holder) {
        this.holder = Holder;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observable fields are registered, so there is never a
        // change to handle here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and reset in one locked step, so any bit set after this point
            // belongs to the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelError = null;
        java.lang.String modelMessage = null;
        android.view.View.OnClickListener holderAddClickAndroidViewViewOnClickListener = null;
        com.fenmetix.crypto.widgets.ChoosingOpportunityAdapter.ChoosingOpportunityItemViewHolder holderAddClickAndroidViewViewOnClickListenerValue = null;
        boolean modelSelected = false;
        java.lang.String modelName = null;
        android.view.View.OnClickListener holderItemClickAndroidViewViewOnClickListener = null;
        com.fenmetix.crypto.widgets.ChoosingOpportunityAdapter.ChoosingOpportunityItemViewHolder holderItemClickAndroidViewViewOnClickListenerValue = null;
        java.lang.Boolean modelSelectedJavaLangBoolean = null;
        com.fenmetix.crypto.models_kt.AccountCheck model = this.model;
        com.fenmetix.crypto.widgets.ChoosingOpportunityAdapter.ChoosingOpportunityItemViewHolder holder = this.holder;

        // The 0x5 mask matches a model change (0x1) or a full invalidation (0x4). For example,
        // after setHolder alone the flags are 0x2, this test fails, and the text views keep their
        // current values.
        if ((dirtyFlags & 0x5L) != 0) {



                // When the model is null, every string stays null and so does the Boolean, and the
                // null texts are then passed to the text views.
                if (model != null) {
                    // read model.error
                    modelError = model.getError();
                    // read model.message
                    modelMessage = model.getMessage();
                    // read model.selected
                    modelSelectedJavaLangBoolean = model.getSelected();
                    // read model.name
                    modelName = model.getName();
                }


                // read safeUnbox(model.selected)
                modelSelected = androidx.databinding.ViewDataBinding.safeUnbox(modelSelectedJavaLangBoolean);
        }
        // The 0x6 mask matches a holder change (0x2) or a full invalidation (0x4).
        if ((dirtyFlags & 0x6L) != 0) {



                // read holder::addClick
                holderAddClickAndroidViewViewOnClickListenerValue = (holder);
                // read holder::itemClick
                holderItemClickAndroidViewViewOnClickListenerValue = (holder);


                // When the holder is null, both listeners stay null. The root and the toggle then
                // get null click listeners instead of calling an old holder.
                if (holder != null) {
                    // read holder::addClick
                    holderAddClickAndroidViewViewOnClickListener = ((mHolderAddClickAndroidViewViewOnClickListener == null) ? (mHolderAddClickAndroidViewViewOnClickListener = new OnClickListenerImpl()).setValue(holderAddClickAndroidViewViewOnClickListenerValue) : mHolderAddClickAndroidViewViewOnClickListener.setValue(holderAddClickAndroidViewViewOnClickListenerValue));
                    // read holder::itemClick
                    holderItemClickAndroidViewViewOnClickListener = ((mHolderItemClickAndroidViewViewOnClickListener == null) ? (mHolderItemClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()).setValue(holderItemClickAndroidViewViewOnClickListenerValue) : mHolderItemClickAndroidViewViewOnClickListener.setValue(holderItemClickAndroidViewViewOnClickListenerValue));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // A click on the whole row goes to itemClick, while a click on the toggle goes to
            // addClick.
            this.mboundView0.setOnClickListener(holderItemClickAndroidViewViewOnClickListener);
            this.toggleButtonFragmentAddFuture.setOnClickListener(holderAddClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textFragmentAddFutureError, modelError);
            // The error view and the spot message view pass the same string they display to
            // setViewVisibility.
            com.fenmetix.crypto.widgets.DataBindingAdapters.setViewVisibility(this.textFragmentAddFutureError, modelError);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textFragmentAddFutureName, modelName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textFragmentAddFutureSpotMessage, modelMessage);
            com.fenmetix.crypto.widgets.DataBindingAdapters.setViewVisibility(this.textFragmentAddFutureSpotMessage, modelMessage);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.toggleButtonFragmentAddFuture, modelSelected);
        }
        // The inverse listener is installed only on a full invalidation, not on every model
        // change. The null OnCheckedChangeListener means no other checked callback is passed in.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.toggleButtonFragmentAddFuture, (android.widget.CompoundButton.OnCheckedChangeListener)null, toggleButtonFragmentAddFutureandroidCheckedAttrChanged);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * This holds the holder that onClick forwards to, and setValue replaces it on each holder
         * rebind.
         */
        private com.fenmetix.crypto.widgets.ChoosingOpportunityAdapter.ChoosingOpportunityItemViewHolder value;
        /**
         * The method returns null for a null holder, so the caller stores a null listener.
         * Otherwise it returns this same object so it can be reused.
         */
        public OnClickListenerImpl setValue(com.fenmetix.crypto.widgets.ChoosingOpportunityAdapter.ChoosingOpportunityItemViewHolder value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // There is no null check here, because the only listener ever handed out comes from a
            // setValue call that received a non-null holder.
            this.value.addClick(arg0); 
        }
    }
    /**
     * This works like OnClickListenerImpl but forwards the click to itemClick instead of addClick.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.fenmetix.crypto.widgets.ChoosingOpportunityAdapter.ChoosingOpportunityItemViewHolder value;
        public OnClickListenerImpl1 setValue(com.fenmetix.crypto.widgets.ChoosingOpportunityAdapter.ChoosingOpportunityItemViewHolder value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // As in addClick, this depends on setValue having returned this object only for a
            // non-null holder.
            this.value.itemClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
