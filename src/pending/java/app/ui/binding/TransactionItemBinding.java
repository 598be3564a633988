/*
 * Keeps one transaction row, made of a frame, its title and an icon, in step with three inputs:
 * selected, clickListener and transactionType. Changes are tracked as bits in dirtyFlags: 0x1 for
 * selected, 0x2 for the listener, 0x4 for the type, and 0x8, set by the constructor, for all of
 * them. a() consumes the bits and updates only the views whose inputs changed. setSelected is the
 * shown way to mark a change.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmetix.crypto.models_kt.TransactionType;

import util.ViewUtils;
import com.fenmetix.crypto.R;

public final class TransactionItemBinding extends androidx.databinding.l {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public final ImageView iconView;

    public final FrameLayout rootFrame;

    public final TextView titleView;

    public View.OnClickListener clickListener;

    public Boolean selected;

    public TransactionType transactionType;

    public long dirtyFlags;

    public TransactionItemBinding(View root) {
        super(root, 0);
        // The three views are read from fixed slots of this array after it is passed to e: slot 0
        // is the frame, 1 the title and 2 the icon.
        final Object[] bindings = new Object[3];
        androidx.databinding.l.e(root, bindings, null, true);
        this.iconView = (ImageView) bindings[2];
        titleView = (TextView) bindings[1];
        dirtyFlags = -1L;
        this.iconView.setTag(null);
        this.titleView.setTag(null);
        rootFrame = (FrameLayout) bindings[0];
        rootFrame.setTag(null);
        // Stores this binding on the root under shimmer_item_binding_tag, so code holding only the
        // view can get it back with getTag and that id.
        root.setTag(R.id.shimmer_item_binding_tag, this);
        synchronized (this) {
            // Bit 0x8 is in every mask a() tests (0x9, 0xa, 0xc), so the first pass writes all
            // three views.
            dirtyFlags = 0x8L;
        }
        g();
    }

    @Override
    public final void a() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step. A bit that setSelected sets
        // meanwhile is either handled in this pass or left for the next one, never dropped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean selected = this.selected;
        View.OnClickListener clickListener = this.clickListener;
        com.fenmetix.crypto.models_kt.TransactionType transactionType = this.transactionType;
        int iconViewVfalseVtrueGone = 0;
        boolean selectedJavaLangBooleanFalse = false;
        java.lang.String transactionTypeName = null;
        boolean typeNotNull = false;

        if ((dirtyFlags & 0x9L) != 0) {

            // A null selected counts as false, which hides the icon.
            if (selected != null) {
                selectedJavaLangBooleanFalse = selected;
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (selectedJavaLangBooleanFalse) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }

            // 0 is View.VISIBLE and 8 is View.GONE, so true shows the icon, while false or null
            // removes it from layout.
            iconViewVfalseVtrueGone = selectedJavaLangBooleanFalse ? 0 : 8;
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // With a null type the name stays null and is handed to ViewUtils.setText as is.
            if (transactionType != null) {
                typeNotNull = true;
            }
            if (typeNotNull) {

                transactionTypeName = transactionType.getName();
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.iconView.setVisibility(iconViewVfalseVtrueGone);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            ViewUtils.setText(this.titleView, transactionTypeName);
        }
        // Runs when bit 0x2 or 0x8 is set, and a null listener is passed through unchanged.
        if ((dirtyFlags & 0xaL) != 0) {
            this.rootFrame.setOnClickListener(clickListener);
        }
    }

    @Override
    public final boolean c() {
        // Uses the same lock as a() and setSelected, and returns true while any change bit is
        // still waiting for a().
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean f(int variableId, int localFieldId, Object obj) {
        // Returns false for every argument.
        return false;
    }

    public final void setSelected(Boolean selected) {
        this.selected = selected;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Reports property id 2 after the bit is set, then calls g().
        notifyPropertyChanged(2);
        g();
    }
}
