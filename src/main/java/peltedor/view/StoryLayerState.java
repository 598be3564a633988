/*
 * The four load states of a story layer: started, buffering, loaded, or failed.
 */
package peltedor.view;

public enum StoryLayerState {
    Initiated,
    Buffering,
    Loaded,
    LoadFailed
}
