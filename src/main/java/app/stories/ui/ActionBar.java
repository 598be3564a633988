/*
 * A horizontal two-button bar built from the given texts; each button gets a ToggleClickListener
 * with its index, 0 or 1, and the first choice made is final.
 */
package app.stories.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// A two-option bar on a story (ToggleClickListener); a tap
// selects one option and reports it once (a second tap on any option changes nothing).
public class ActionBar extends LinearLayout {
    private final Button first;
    private final Button second;
    /**
     * -1 means nothing is chosen yet; once select sets 0 or 1, it never changes again.
     */
    private int selected = -1;
    /**
     * Defaults to a no-op, so select can call it before setOnSelected runs.
     */
    private Function1<Integer, Unit> onSelected = i -> Unit.INSTANCE;

    public ActionBar(Context context, CharSequence firstText, CharSequence secondText) {
        super(context);
        first = new Button(context);
        second = new Button(context);
        first.setText(firstText);
        second.setText(secondText);
        addView(first);
        addView(second);
        first.setOnClickListener(new ToggleClickListener(this, 0));
        second.setOnClickListener(new ToggleClickListener(this, 1));
    }

    public int getSelected() { return selected; }
    public void setOnSelected(Function1<Integer, Unit> action) { onSelected = action; }

    private static void select(ActionBar bar, int index) {
        // This guard makes the choice final: any later tap on either button returns here.
        if (bar.selected != -1) return;
        bar.selected = index;
        // Marks only the chosen button as selected; index 1, for example, leaves first unselected.
        bar.first.setSelected(index == 0);
        bar.second.setSelected(index == 1);
        // The callback runs after the state is set, so getSelected() already returns index inside
        // it.
        bar.onSelected.invoke(index);
    }

    public static void onToggleFirst(ActionBar bar, View view) { select(bar, 0); }
    public static void onToggleSecond(ActionBar bar, View view) { select(bar, 1); }
}
