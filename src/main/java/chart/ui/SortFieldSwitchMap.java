/*
 * Maps each SortField ordinal to a fixed case number so a switch can branch on it. The four base
 * fields get 1 to 4 in the order rank, name, change, volume, and their inverse twins get 5 to 8 in
 * the same order, so case n plus 4 is always the inverse of case n.
 */
package chart.ui;

/**
 * @see SortField#ordinal()
 */
public abstract class SortFieldSwitchMap {

    /**
     * One slot per SortField constant, indexed by ordinal; a slot stays 0 if its assignment below
     * fails.
     */
    public static final int[] $SwitchMap$vb$SortField = new int[SortField.values().length];

    static {
        try {
            $SwitchMap$vb$SortField[SortField.RANK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$vb$SortField[SortField.NAME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$vb$SortField[SortField.CHANGE_24H.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$vb$SortField[SortField.VOLUME.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            // Inverse keys start at 5; for example RANK is 1 and RANK_INVERSE is 5, and VOLUME is
            // 4 and VOLUME_INVERSE is 8.
            $SwitchMap$vb$SortField[SortField.RANK_INVERSE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$vb$SortField[SortField.NAME_INVERSE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$vb$SortField[SortField.CHANGE_24H_INVERSE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$vb$SortField[SortField.VOLUME_INVERSE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
