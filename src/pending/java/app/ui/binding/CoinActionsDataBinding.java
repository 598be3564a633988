/*
 * Pushes the observable fields of a PortfolioAnalyticsViewModel into the views held by
 * CoinActionsBinding, recomputing only what the dirty bits call for. When an observed field
 * reports a change through f, it sets one bit in mDirtyFlags: contentVisible sets 0x1 or 0x4
 * depending on its slot, negativeButtonVisible 0x2, hintVisible 0x8, messageHidden 0x10, titleText
 * 0x20 and negativeButtonText 0x40. c reports whether any bit is pending, and a consumes all bits
 * and writes visibilities and texts. Bits 0x80 and 0x100 sit in every mask a tests, so either one
 * refreshes every view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ObservableBoolean;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.util.UnderlinedTextView;
import com.fenmetix.crypto.widgets.ShadowContainer;

import adapters.TextBindingAdapters;
import portfolio.csvimport.PortfolioAnalyticsViewModel;

public final class CoinActionsDataBinding extends CoinActionsBinding {

    /**
     * Maps eleven layout ids to the slots 8 through 18; it is filled once, when the class loads.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Every read and write of this field in the class happens inside synchronized (this).
     */
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.title, 8);
        sViewsWithIds.put(R.id.tvAccountCanceledTitle, 9);
        sViewsWithIds.put(R.id.textView16, 10);
        sViewsWithIds.put(R.id.tvRegularPrice, 11);
        sViewsWithIds.put(R.id.imageView51, 12);
        sViewsWithIds.put(R.id.tvTrialPrice, 13);
        sViewsWithIds.put(R.id.titlePrice, 14);
        sViewsWithIds.put(R.id.tvRegularPrice2, 15);
        sViewsWithIds.put(R.id.imageView52, 16);
        sViewsWithIds.put(R.id.coinCardView, 17);
        sViewsWithIds.put(R.id.cl, 18);
    }

    // Applies the view model state to the views whose dirty flags are set.
    @Override
    public final void a() {
        long dirtyFlags;
        // The bits are taken and cleared under the lock in one step, so a change reported while
        // this pass runs sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // The view model is read once into a local variable. When it is null, every field lookup
        // below yields null, the booleans become false and the texts null.
        PortfolioAnalyticsViewModel viewModel = this.viewModel;
        // Starts as true, so the hint stays GONE whenever content is visible; only the
        // content-hidden path below can clear it.
        boolean hideHint = true;
        boolean contentVisible;
        int imageVisibility;
        int negativeButtonVisibility;
        int titleVisibility;
        int messageVisibility;
        String titleText;
        String negativeButtonText;
        int layoutVisibility;
        // If none of bits 0 to 8 are set, all values take the defaults in the else branch, and no
        // view is written later, because every write is gated by a mask within those bits.
        if ((0x1ffL & dirtyFlags) != 0L) {
            // contentVisible is computed here whenever 0x19b is hit. Each later mask that uses it
            // (0x181, 0x183, 0x189 and 0x191) is a subset of 0x19b, so the value is always current
            // when it is used.
            if ((0x19bL & dirtyFlags) != 0L) {
                ObservableBoolean contentVisibleField;
                if (viewModel != null) {
                    contentVisibleField = viewModel.contentVisible;
                } else {
                    contentVisibleField = null;
                }
                h(0, contentVisibleField);
                if (contentVisibleField != null) {
                    contentVisible = contentVisibleField.get();
                } else {
                    contentVisible = false;
                }
                if ((dirtyFlags & 0x181L) != 0L) {
                    dirtyFlags |= contentVisible ? 17408L : 8704L;
                }
                // When content is hidden, this records bit 0x20000, which is the only thing that
                // makes the hint field be read further down.
                if ((dirtyFlags & 0x189L) != 0L) {
                    if (contentVisible) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
                // The image and the layout are opposites: with content visible the image is GONE
                // (8) and the layout VISIBLE (0), and with content hidden it is the reverse.
                if ((dirtyFlags & 0x181L) != 0L) {
                    imageVisibility = contentVisible ? 8 : 0;
                    if (contentVisible) {
                        layoutVisibility = 0;
                    } else {
                        layoutVisibility = 8;
                    }
                } else {
                    imageVisibility = 0;
                    layoutVisibility = 0;
                }
            } else {
                contentVisible = false;
                imageVisibility = 0;
                layoutVisibility = 0;
            }
            // The negative button is hidden only when content is visible and negativeButtonVisible
            // is false. For example, content true and negativeButtonVisible false gives !false &
            // true = true, so GONE; with content false the button stays VISIBLE whatever the flag
            // says.
            long negativeButtonFlags = dirtyFlags & 0x183L;
            if (negativeButtonFlags != 0L) {
                ObservableBoolean negativeButtonVisibleField;
                if (viewModel != null) {
                    negativeButtonVisibleField = viewModel.negativeButtonVisible;
                } else {
                    negativeButtonVisibleField = null;
                }
                h(1, negativeButtonVisibleField);
                boolean hideNegativeButton = !(negativeButtonVisibleField != null
                        ? negativeButtonVisibleField.get() : false) & contentVisible;
                if (negativeButtonFlags != 0L) {
                    dirtyFlags |= hideNegativeButton ? 65536L : 32768L;
                }
                if (hideNegativeButton) {
                    negativeButtonVisibility = 8;
                } else {
                    negativeButtonVisibility = 0;
                }
            } else {
                negativeButtonVisibility = 0;
            }
            // The title reads contentVisible again through its own slot 2, and 0x184 lacks bit
            // 0x1, so the title follows the field directly: true gives VISIBLE, and false or a
            // missing field gives GONE.
            long titleFlags = dirtyFlags & 0x184L;
            if (titleFlags != 0L) {
                ObservableBoolean contentVisibleField;
                if (viewModel != null) {
                    contentVisibleField = viewModel.contentVisible;
                } else {
                    contentVisibleField = null;
                }
                h(2, contentVisibleField);
                boolean titleShown;
                if (contentVisibleField != null) {
                    titleShown = contentVisibleField.get();
                } else {
                    titleShown = false;
                }
                if (titleFlags != 0L) {
                    dirtyFlags |= titleShown ? 1048576L : 524288L;
                }
                if (!titleShown) {
                    titleVisibility = 8;
                } else {
                    titleVisibility = 0;
                }
            } else {
                titleVisibility = 0;
            }
            // The message is shown only when content is visible and messageHidden is false. For
            // example, messageHidden true gives !true & contentVisible = false, so textView16
            // becomes GONE.
            long messageFlags = dirtyFlags & 0x191L;
            if (messageFlags != 0L) {
                ObservableBoolean messageHiddenField;
                if (viewModel != null) {
                    messageHiddenField = viewModel.messageHidden;
                } else {
                    messageHiddenField = null;
                }
                h(4, messageHiddenField);
                boolean showMessage = !(messageHiddenField != null ? messageHiddenField.get() : false)
                        & contentVisible;
                if (messageFlags != 0L) {
                    dirtyFlags |= showMessage ? 4194304L : 2097152L;
                }
                if (!showMessage) {
                    messageVisibility = 8;
                } else {
                    messageVisibility = 0;
                }
            } else {
                messageVisibility = 0;
            }
            // The title text is cast to String from the titleText field and is null when the field
            // or the view model is missing.
            if ((dirtyFlags & 0x1a0L) != 0L) {
                androidx.databinding.h_2 titleTextField;
                if (viewModel != null) {
                    titleTextField = viewModel.titleText;
                } else {
                    titleTextField = null;
                }
                h(5, titleTextField);
                if (titleTextField != null) {
                    titleText = (String) titleTextField.get();
                } else {
                    titleText = null;
                }
            } else {
                titleText = null;
            }
            // The negative button text is read the same way from negativeButtonText, again null
            // when the field or the view model is missing.
            if ((dirtyFlags & 0x1c0L) != 0L) {
                androidx.databinding.h_2 negativeButtonTextField;
                if (viewModel != null) {
                    negativeButtonTextField = viewModel.negativeButtonText;
                } else {
                    negativeButtonTextField = null;
                }
                h(6, negativeButtonTextField);
                if (negativeButtonTextField != null) {
                    negativeButtonText = (String) negativeButtonTextField.get();
                } else {
                    negativeButtonText = null;
                }
            } else {
                negativeButtonText = null;
            }
        } else {
            negativeButtonText = null;
            titleText = null;
            contentVisible = false;
            imageVisibility = 0;
            negativeButtonVisibility = 0;
            layoutVisibility = 0;
            messageVisibility = 0;
            titleVisibility = 0;
        }
        boolean hintHidden;
        // The hint field is read only on the content-hidden path, marked by bit 0x20000, and
        // hintHidden is its negation; otherwise hintHidden stays false and is not used.
        if ((dirtyFlags & 0x20000L) != 0L) {
            ObservableBoolean hintVisibleField;
            if (viewModel != null) {
                hintVisibleField = viewModel.hintVisible;
            } else {
                hintVisibleField = null;
            }
            h(3, hintVisibleField);
            hintHidden = !(hintVisibleField != null ? hintVisibleField.get() : false);
        } else {
            hintHidden = false;
        }
        // For example, content false and hintVisible true give hintHidden false, so hideHint is
        // false and the hint is VISIBLE. With content true, hideHint keeps its starting value true
        // and the hint is GONE.
        long hintFlags = dirtyFlags & 0x189L;
        int hintVisibility;
        if (hintFlags != 0L) {
            if (!contentVisible) {
                hideHint = hintHidden;
            }
            if (hintFlags != 0L) {
                dirtyFlags |= hideHint ? 4096L : 2048L;
            }
            hintVisibility = hideHint ? 8 : 0;
        } else {
            hintVisibility = 0;
        }
        // From here on each view is written only when the mask of its own inputs is hit, so an
        // unrelated change leaves it untouched. Texts go through TextBindingAdapters.setText, and
        // visibilities through setVisibility.
        if ((dirtyFlags & 0x1c0L) != 0L) {
            TextBindingAdapters.setText(negativeBtn, negativeButtonText);
        }
        if ((dirtyFlags & 0x183L) != 0L) {
            negativeBtn.setVisibility(negativeButtonVisibility);
        }
        // The image and the layout share mask 0x181 and are always updated together.
        if ((dirtyFlags & 0x181L) != 0L) {
            image.setVisibility(imageVisibility);
            linearLayout11.setVisibility(layoutVisibility);
        }
        if ((0x191L & dirtyFlags) != 0L) {
            this.textView16.setVisibility(messageVisibility);
        }
        if ((0x1a0L & dirtyFlags) != 0L) {
            TextBindingAdapters.setText(this.title, titleText);
        }
        if ((0x184L & dirtyFlags) != 0L) {
            this.title.setVisibility(titleVisibility);
        }
        if ((dirtyFlags & 0x189L) != 0L) {
            this.tvAccountCanceledTitle.setVisibility(hintVisibility);
        }
    }

    /**
     * Returns true while any dirty bit is pending; the check runs under the same lock a uses to
     * clear the bits.
     */
    @Override
    public final boolean c() {
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    // Marks the dirty flag of the observed field that reported a change.
    @Override
    public final boolean f(int localFieldId, int fieldId, Object object) {
        boolean changed = false;
        switch (localFieldId) {
            case 0:
                {
                    ObservableBoolean observable = (ObservableBoolean) object;
                    return onChangeContentVisible(fieldId);
                }
            case 1:
                {
                    ObservableBoolean observable = (ObservableBoolean) object;
                    return onChangeNegativeButtonVisible(fieldId);
                }
            case 2:
                {
                    ObservableBoolean observable = (ObservableBoolean) object;
                    return onChangeTitleShown(fieldId);
                }
            case 3:
                {
                    ObservableBoolean observable = (ObservableBoolean) object;
                    return onChangeHintVisible(fieldId);
                }
            case 4:
                {
                    ObservableBoolean observable = (ObservableBoolean) object;
                    return onChangeMessageHidden(fieldId);
                }
            case 5:
                {
                    androidx.databinding.h_2 field = (androidx.databinding.h_2) object;
                    return onChangeTitleText(fieldId);
                }
            case 6:
                {
                    androidx.databinding.h_2 field = (androidx.databinding.h_2) object;
                    // Slot 6 is handled inline, setting 0x40 in the same way the helper methods
                    // below set their bits.
                    if (fieldId == 0) {
                        synchronized (this) {
                            mDirtyFlags |= 0x40L;
                            changed = true;
                        }
                    }
                    return changed;
                }
            default:
                return false;
        }
    }

    /**
     * Each of the six helpers sets one bit under the lock when fieldId is 0 and returns true; any
     * other fieldId returns false without marking anything.
     */
    public final boolean onChangeNegativeButtonVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeHintVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 8L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeContentVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeTitleShown(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeMessageHidden(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeTitleText(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    /**
     * mDirtyFlags is not set here, so it keeps Java's default 0, and c returns false until a
     * change is reported.
     */
    public CoinActionsDataBinding(View view, Button positiveBtn, Button negativeBtn, ShadowContainer shadowContainer1,
            ImageView image, LinearLayout linearLayout11, UnderlinedTextView subtitle, TextView textView16,
            TextView title, TextView tvAccountCanceledTitle) {
        super(view, positiveBtn, negativeBtn, shadowContainer1, image, linearLayout11, subtitle, textView16, title,
                tvAccountCanceledTitle);
    }
}
