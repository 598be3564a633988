/*
 * Binds a PortfoliosViewModel to a layout holding a portfolio list and a text view, switching
 * which of the two is visible. It observes the view model's portfolio-items LiveData, takes the
 * list stored under the "value" key of its map and shows the text with the list hidden when that
 * list is empty, and the reverse otherwise. A new view model or a LiveData change sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * object lock and applies the visibilities. Bit 0x1 marks a LiveData change, 0x2 a new view model
 * and 0x4 a full invalidation.
 */
package com.fenmetix.crypto.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenmetix.crypto.R;

public class KtFragmentPortfoliosAllInOneBindingImpl extends KtFragmentPortfoliosAllInOneBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.swipe_refresh_layout_portfolio_items, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;

    public KtFragmentPortfoliosAllInOneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are mapped: 0 is the root ConstraintLayout, 1 the RecyclerView, 2 the
        // TextView and 3 the SwipeRefreshLayout, as the casts in the private constructor read
        // them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private KtFragmentPortfoliosAllInOneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, which is the single LiveData watched under
        // local field id 0.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.recyclerViewPortfolioItems.setTag(null);
        setRootTag(root);
        // invalidateAll replaces the all-ones starting value of mDirtyFlags with 0x4 and schedules
        // the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The bits are assigned rather than OR-ed. 0x4 falls inside the 0x7 mask that
                // executeBindings tests, so a full pass runs.
                mDirtyFlags = 0x4L;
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
        if (3 == variableId) {
            setPortfoliosViewModel((com.fenmetix.crypto.view_models.PortfoliosViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPortfoliosViewModel(@Nullable com.fenmetix.crypto.view_models.PortfoliosViewModel PortfoliosViewModel) {
        this.portfoliosViewModel = PortfoliosViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Setting 0x2 makes the next pass re-read the LiveData from the new view model, and
        // notifyPropertyChanged(3) tells listeners of this binding that the view model changed.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the LiveData registered in executeBindings. Any other id returns false,
        // which requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangePortfoliosViewModelPortfolioItemsLiveData((androidx.lifecycle.LiveData<java.util.HashMap<java.lang.String,java.util.List<com.fenmetix.crypto.models_kt.PortfolioItem>>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePortfoliosViewModelPortfolioItemsLiveData(androidx.lifecycle.LiveData<java.util.HashMap<java.lang.String,java.util.List<com.fenmetix.crypto.models_kt.PortfolioItem>>> PortfoliosViewModelPortfolioItemsLiveData, int fieldId) {
        // Only fieldId 0, a change of the whole LiveData value, sets 0x1 and returns true so a
        // rebind follows.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared together under the lock. A change that arrives during
        // the pass therefore sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<com.fenmetix.crypto.models_kt.PortfolioItem> portfoliosViewModelPortfolioItemsLiveiGetValueValueJavaUtilListFenmetixCryptoModelsKtPortfolioItem = null;
        int portfoliosViewModelPortfolioItemsLiveiGetValueValueJavaUtilListFenmetixCryptoModelsKtPortfolioItemVi = 0;
        java.util.HashMap<java.lang.String,java.util.List<com.fenmetix.crypto.models_kt.PortfolioItem>> portfoliosViewModelPortfolioItemsLiveiGetValue = null;
        boolean portfoliosViewModelPortfolioItemsLiveiNotEmpty = false;
        com.fenmetix.crypto.view_models.PortfoliosViewModel portfoliosViewModel = this.portfoliosViewModel;
        int portfoliosViewModelPortfolioItemsLiveIsEmptyVi = 0;
        androidx.lifecycle.LiveData<java.util.HashMap<java.lang.String,java.util.List<com.fenmetix.crypto.models_kt.PortfolioItem>>> portfoliosViewModelPortfolioItemsLive = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (portfoliosViewModel != null) {
                    // read portfoliosViewModel.portfolioItemsLiveData
                    portfoliosViewModelPortfolioItemsLive = portfoliosViewModel.getPortfolioItemsLiveData();
                }
                // Called on every pass, even with null, so swapping or clearing the view model
                // moves or drops the LiveData observer.
                updateLiveDataRegistration(0, portfoliosViewModelPortfolioItemsLive);


                if (portfoliosViewModelPortfolioItemsLive != null) {
                    // read portfoliosViewModel.portfolioItemsLiveData.getValue()
                    portfoliosViewModelPortfolioItemsLiveiGetValue = portfoliosViewModelPortfolioItemsLive.getValue();
                }


                if (portfoliosViewModelPortfolioItemsLiveiGetValue != null) {
                    // read portfoliosViewModel.portfolioItemsLiveData.getValue().get(value)
                    portfoliosViewModelPortfolioItemsLiveiGetValueValueJavaUtilListFenmetixCryptoModelsKtPortfolioItem = portfoliosViewModelPortfolioItemsLiveiGetValue.get("value");
                }


                if (portfoliosViewModelPortfolioItemsLiveiGetValueValueJavaUtilListFenmetixCryptoModelsKtPortfolioItem != null) {
                    // read portfoliosViewModel.portfolioItemsLiveData.getValue().get(value).isEmpty()
                    portfoliosViewModelPortfolioItemsLiveiNotEmpty = portfoliosViewModelPortfolioItemsLiveiGetValueValueJavaUtilListFenmetixCryptoModelsKtPortfolioItem.isEmpty();
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(portfoliosViewModelPortfolioItemsLiveiNotEmpty) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


                // read portfoliosViewModel.portfolioItemsLiveData.getValue().get(value).isEmpty() ? View.VISIBLE : View.GONE
                portfoliosViewModelPortfolioItemsLiveIsEmptyVi = ((portfoliosViewModelPortfolioItemsLiveiNotEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read portfoliosViewModel.portfolioItemsLiveData.getValue().get(value).isEmpty() ? View.GONE : View.VISIBLE
                portfoliosViewModelPortfolioItemsLiveiGetValueValueJavaUtilListFenmetixCryptoModelsKtPortfolioItemVi = ((portfoliosViewModelPortfolioItemsLiveiNotEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // For example, an empty list makes the text VISIBLE and the list GONE. A list of three
        // items, or a null map or list, makes the text GONE and the list VISIBLE.
        if ((dirtyFlags & 0x7L) != 0) {

            this.mboundView2.setVisibility(portfoliosViewModelPortfolioItemsLiveIsEmptyVi);
            this.recyclerViewPortfolioItems.setVisibility(portfoliosViewModelPortfolioItemsLiveiGetValueValueJavaUtilListFenmetixCryptoModelsKtPortfolioItemVi);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
