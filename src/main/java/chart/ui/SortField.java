/*
 * Sort keys for the exchanges list, each followed by the _INVERSE twin that a repeat header tap
 * selects.
 */
package chart.ui;

public enum SortField {
    RANK,
    RANK_INVERSE,
    NAME,
    NAME_INVERSE,
    CHANGE_24H,
    CHANGE_24H_INVERSE,
    VOLUME,
    VOLUME_INVERSE
}
