/*
 * Maps StoryType ordinals to case numbers: only LongVideo gets 1, and every other type stays 0.
 */
package app.peltedor.ui4;

import com.fentavio.peltedor.StoryType;

public abstract /* synthetic */ class StoryTypeSwitchMap {
    public static final int[] $SwitchMap$com$fentavio$peltedor$StoryType;

    static {
        int[] iArr = new int[StoryType.values().length];
        // Unlike the guarded tables, this assignment has no try block, so a missing LongVideo
        // constant stops the class from initializing.
        iArr[StoryType.LongVideo.ordinal()] = 1;
        $SwitchMap$com$fentavio$peltedor$StoryType = iArr;
    }
}
