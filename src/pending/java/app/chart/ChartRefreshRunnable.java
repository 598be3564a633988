/*
 * Deferred chart relayout: applies new content offsets to the owning ChartView, refreshes its
 * secondary and then its primary view state, and redraws last.
 */
package app.chart;

import chartstate.StoryViewState;

public final class ChartRefreshRunnable implements Runnable {

    public final ChartView owner;
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public ChartRefreshRunnable(ChartView owner, float left, float top, float right, float bottom) {
        this.owner = owner;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final void run() {
        ChartView chart = owner;
        chart.contentArea.setOffsets(left, top, right, bottom);
        StoryViewState viewState = chart.secondaryViewState;
        // getClass() on each axis throws NullPointerException if the axis is null, before that
        // axis's view state is refreshed.
        chart.secondaryAxis.getClass();
        viewState.refresh();
        StoryViewState otherViewState = chart.primaryViewState;
        chart.primaryAxis.getClass();
        otherViewState.refresh();
        chart.redraw();
    }
}
