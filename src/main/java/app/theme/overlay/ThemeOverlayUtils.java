package app.theme.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

public abstract class ThemeOverlayUtils {
    public static final int[] THEME_OVERLAY_ATTRS;
    public static final int[] OVERLAY_ATTRS;

    static {
        // (attr numbers: android:theme and the app's theme attr; the overlay is materialThemeOverlay)
        int[] attrs = new int[]{16842752, com.fenmetix.crypto.R.attr.theme};
        THEME_OVERLAY_ATTRS = attrs;
        attrs = new int[]{com.fenmetix.crypto.R.attr.materialThemeOverlay};
        OVERLAY_ATTRS = attrs;
    }

    public static Context wrapContext(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int overlayId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        int alreadyWrapped = 1;
        // (R8's ConfirmationCallback: appcompat's ContextThemeWrapper)
        if (!(context instanceof ContextThemeWrapper) || ((ContextThemeWrapper) context).getThemeResId() != overlayId) {
            alreadyWrapped = 0;
        }
        if (overlayId != 0 && alreadyWrapped == 0) {
            ContextThemeWrapper confirmationCallback = new ContextThemeWrapper(context, overlayId);
            typedArray = context.obtainStyledAttributes(attributeSet, THEME_OVERLAY_ATTRS);
            int themeId = typedArray.getResourceId(0, 0);
            int overlayThemeId = typedArray.getResourceId(1, 0);
            typedArray.recycle();
            themeId = themeId != 0 ? themeId : overlayThemeId;
            if (themeId != 0) {
                confirmationCallback.getTheme().applyStyle(themeId, true);
            }
            context = confirmationCallback;
        }
        return context;
    }
}
