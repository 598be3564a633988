/*
 * The table is indexed by raw ordinal rather than by named constants: ordinal 1 maps to case 1,
 * ordinal 0 to case 2, and any later ordinal stays 0.
 */
package app.peltedor.ui4;

public abstract /* synthetic */ class StoryDataSwitchMap {
    public static final int[] $SwitchMap$com$fentavio$peltedor$data$e_2;

    static {
        int[] iArr = new int[com.fentavio.peltedor.data.e_2.values().length];
        iArr[1] = 1;
        iArr[0] = 2;
        $SwitchMap$com$fentavio$peltedor$data$e_2 = iArr;
    }
}
