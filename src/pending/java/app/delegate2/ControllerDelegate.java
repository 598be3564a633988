/*
 * Implements ChartBinding by holding a Wrapped instance and nothing else.
 */
package app.delegate2;

import app.wrapper.Wrapped;

public final class ControllerDelegate implements ChartBinding {
    public final Wrapped wrapped;

    public ControllerDelegate(Wrapped wrapped) {
        this.wrapped = wrapped;
    }
}
