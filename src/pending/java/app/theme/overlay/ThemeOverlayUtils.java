package app.theme.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import wrapper.ConfirmationCallback;

public abstract class ThemeOverlayUtils {
    public static final int[] THEME_OVERLAY_ATTRS;
    public static final int[] OVERLAY_ATTRS;

    static {
        int[] attrs = new int[]{16842752, 2130970244};
        THEME_OVERLAY_ATTRS = attrs;
        attrs = new int[]{2130969696};
        OVERLAY_ATTRS = attrs;
    }

    public static Context wrapContext(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int overlayId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        int alreadyWrapped = 1;
        if (!(context instanceof ConfirmationCallback) || ((ConfirmationCallback)context).themeResId != overlayId) {
            alreadyWrapped = 0;
        }
        if (overlayId != 0 && alreadyWrapped == 0) {
            ConfirmationCallback confirmationCallback = new ConfirmationCallback(context, overlayId);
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
