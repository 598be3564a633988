package app.ads2;

public abstract class AdConfigBase {
    /**
     * Returns null unless a subclass overrides it, so callers must handle a null title.
     */
    public String getTitle() {
        return null;
    }

    public abstract Integer getBadgeCount();
}
