// The rest of app/stories/ui/ChartSetupRunnable.kt: kind 0, posted on a story layer (LayerRenderable has no
// applyValue and no built or pending file posts this kind). It goes back into the built class's when once a caller
// posts it, then this file is deleted.

            // Kind 0 needs a LayerRenderable target; any other kind casts the target to
            // LineChartDisallowTouch.
            0 -> {
                (target as LayerRenderable).applyValue(value)
            }
