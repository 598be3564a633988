/*
 * Lays out a material navigation bar's items in a single horizontal row. onMeasure splits the
 * width into per-child widths kept in itemWidths, measures each visible child at exactly that
 * width, and reports their sum. onLayout then places the visible children side by side using those
 * widths, starting from the right edge in right-to-left layouts.
 */
package app.navigation;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.material.navigation.NavigationBarMenuView;

import java.util.ArrayList;
import java.util.WeakHashMap;

import ui.viewtree.EarnWithdrawViewModel;

public final class NavigationBarMenuLayout extends NavigationBarMenuView {
    /**
     * Holds one entry per child, in child order, with GONE children stored as 0, so index i always
     * matches getChildAt(i). The list is rebuilt on every measure pass.
     */
    public final ArrayList itemWidths;
    /**
     * Read only in shifting mode. The setter requests no new layout, so a change takes effect at
     * the next measure pass.
     */
    public boolean horizontalTranslationEnabled;
    public final int maxInactiveWidth;
    public final int itemPadding;
    public final int maxActiveWidth;
    public final int minActiveWidth;

    public NavigationBarMenuLayout(Context context) {
        super(context);
        this.itemWidths = new ArrayList();
        // Uses WRAP_CONTENT in both directions with gravity 17 (center), so a row narrower than
        // its parent sits in the middle.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = 17;
        setLayoutParams(layoutParams);
        Resources resources = getResources();
        // These limits are converted to pixels only here and stay fixed for the life of the view.
        this.maxInactiveWidth = resources.getDimensionPixelSize(2131165308);
        this.itemPadding = resources.getDimensionPixelSize(2131165309);
        this.maxActiveWidth = resources.getDimensionPixelSize(2131165302);
        this.minActiveWidth = resources.getDimensionPixelSize(2131165303);
    }

    /**
     * GONE (8) children take no space. Each visible child spans the full height, and usedWidth
     * moves the next child over by the previous child's measured width.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int width = r - l;
        int height = b - t;
        int usedWidth = 0;

        for (int i = 0; i < childCount; ++i) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != 8) {
                WeakHashMap viewMap = EarnWithdrawViewModel.viewMap;
                if (this.getLayoutDirection() == 1) {
                    // right-to-left: place children from the right edge
                    int right = width - usedWidth;
                    child.layout(right - child.getMeasuredWidth(), 0, right, height);
                } else {
                    child.layout(usedWidth, 0, child.getMeasuredWidth() + usedWidth, height);
                }
                usedWidth += child.getMeasuredWidth();
            }
        }

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MenuBuilder menu = getMenu();
        int availableSpace = View.MeasureSpec.getSize(widthMeasureSpec);
        int visibleItems = menu.getVisibleItems().size();
        int childCount = getChildCount();
        this.itemWidths.clear();
        int screenHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // Height is always measured EXACTLY at the incoming size, whatever the spec's mode.
        int fullHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.EXACTLY);
        boolean shifting;
        int labelVisibilityMode = this.getLabelVisibilityMode();
        // With mode -1, shifting turns on only when more than three items are visible; otherwise
        // it turns on only for mode 0.
        if (labelVisibilityMode == -1) {
            shifting = visibleItems > 3;
        } else {
            shifting = labelVisibilityMode == 0;
        }

        // The selected child gets a width between minActiveWidth and maxActiveWidth, while at
        // least itemPadding is kept for each other item. Example: width 400, four items, the
        // selected one at index 0 measuring 120, limits 96/168/96 and padding 12. Active becomes
        // min(364, 120) = 120, leaving 280. Inactive becomes min(93, 96) = 93, leaving 1 pixel, so
        // the widths are 121, 93, 93 and 93.
        if (shifting && this.horizontalTranslationEnabled) {
            View activeView = this.getChildAt(this.getSelectedItemPosition());
            int activeWidth = this.minActiveWidth;
            if (activeView.getVisibility() != 8) {
                activeView.measure(MeasureSpec.makeMeasureSpec(this.maxActiveWidth, MeasureSpec.AT_MOST), fullHeightMeasureSpec);
                activeWidth = Math.max(this.minActiveWidth, activeView.getMeasuredWidth());
            }

            // visibleItems comes from the menu, not from child visibility. The active item is
            // subtracted only when its view is visible.
            int inactiveCount = visibleItems - (activeView.getVisibility() != 8 ? 1 : 0);
            int activeItemWidth = Math.min(availableSpace - this.itemPadding * inactiveCount, Math.min(activeWidth, this.maxActiveWidth));
            availableSpace -= activeItemWidth;
            // The divisor falls back to 1, so having no inactive items cannot cause a division by
            // zero.
            int inactiveItemWidth = Math.min(availableSpace / (inactiveCount != 0 ? inactiveCount : 1), this.maxInactiveWidth);
            availableSpace -= inactiveCount * inactiveItemWidth;

            for (int i = 0; i < childCount; ++i) {
                int childWidth;
                if (this.getChildAt(i).getVisibility() != 8) {
                    if (i == this.getSelectedItemPosition()) {
                        childWidth = activeItemWidth;
                    } else {
                        childWidth = inactiveItemWidth;
                    }

                    // spread the remaining pixels one by one
                    if (availableSpace > 0) {
                        childWidth++;
                        --availableSpace;
                    }
                } else {
                    childWidth = 0;
                }

                this.itemWidths.add(childWidth);
            }
        } else {
            // Every visible item gets the same width, capped at maxActiveWidth, and leftover
            // pixels go one each to the first children. Example: width 362 and five items give 72
            // each with 2 pixels left, so the widths are 73, 73, 72, 72 and 72.
            int itemWidth = Math.min(availableSpace / (visibleItems != 0 ? visibleItems : 1), this.maxActiveWidth);
            availableSpace -= visibleItems * itemWidth;

            for (int i = 0; i < childCount; ++i) {
                int childWidth;
                if (this.getChildAt(i).getVisibility() != 8) {
                    if (availableSpace > 0) {
                        childWidth = itemWidth + 1;
                        --availableSpace;
                    } else {
                        childWidth = itemWidth;
                    }
                } else {
                    childWidth = 0;
                }

                this.itemWidths.add(childWidth);
            }
        }

        int measuredWidth = 0;

        // Each visible child is measured EXACTLY at its stored width, and its layout params width
        // is overwritten with the result.
        for (int i = 0; i < childCount; ++i) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != 8) {
                child.measure(View.MeasureSpec.makeMeasureSpec((int) this.itemWidths.get(i), MeasureSpec.EXACTLY), fullHeightMeasureSpec);
                android.view.ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                layoutParams.width = child.getMeasuredWidth();
                measuredWidth += child.getMeasuredWidth();
            }
        }

        // The reported width is the sum of the child widths. With width 1000, five items and a 168
        // cap, each child gets 169, so the row is 845 wide.
        this.setMeasuredDimension(measuredWidth, screenHeight);
    }

    public void setItemHorizontalTranslationEnabled(boolean enabled) {
        this.horizontalTranslationEnabled = enabled;
    }
}
