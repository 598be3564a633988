/*
 * Value object of five ints with field-wise equals and hashCode, plus a MarkdownParserConfig
 * wrapper built from this object on the first getCachedPath call and reused after. DEFAULT is
 * sizes 0 and 0, radius 1, blur 1 and offset 0.
 */
package app.media;

import app.stories.MarkdownParserConfig;

import mediacore.MediaConfig;

public final class FocusState implements MediaConfig {
    public MarkdownParserConfig cachedPath;
    public static final FocusState DEFAULT = new FocusState(0, 0, 1, 1, 0);
    public final int blur;
    public final int offset;
    public final int radius;
    public final int sizeX;
    public final int sizeY;

    public FocusState(int sizeX, int sizeY, int radius, int blur, int offset) {
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.radius = radius;
        this.blur = blur;
        this.offset = offset;
    }

    public final MarkdownParserConfig getCachedPath() {
        // The cached wrapper is left out of equals and hashCode, so two equal states can each hold
        // their own wrapper.
        if (this.cachedPath == null) {
            this.cachedPath = new MarkdownParserConfig(this);
        }
        return this.cachedPath;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && FocusState.class == obj.getClass()) {
            FocusState focusState = (FocusState) obj;
            return this.sizeX == focusState.sizeX && this.sizeY == focusState.sizeY && this.radius == focusState.radius && this.blur == focusState.blur && this.offset == focusState.offset;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // 527 is 17 times 31. For DEFAULT: 527*31=16337, *31=506447, +1=506448, *31=15699888,
        // +1=15699889, *31=486696559, +0 gives 486696559.
        return ((((((((this.sizeX + 527) * 31) + this.sizeY) * 31) + this.radius) * 31) + this.blur) * 31) + this.offset;
    }
}
