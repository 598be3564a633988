package app.wrapper2;

import app.mapping.AppHelper;

public final class Wrapper {

    public final AppHelper inner;

    public Wrapper(AppHelper appHelper) {
        this.inner = appHelper;
    }
}
