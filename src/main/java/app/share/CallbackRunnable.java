/*
 * Runnable whose kind picks how its callback runs. Kind 4 hands the callback to runOnUiThread,
 * kind 0 calls it directly but skips a null callback, and every other kind calls it directly.
 */
package app.share;

import com.dornetia.sdk.misc.MainThreadKt;

import kotlin.jvm.functions.Function0;

public final class CallbackRunnable implements Runnable {
    public final Function0 callback;
    public final int kind;

    public CallbackRunnable(Function0 function0, int kind) {
        this.kind = kind;
        this.callback = function0;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                Function0 function0 = this.callback;
                // Only kind 0 checks for null; the other direct-call kinds throw
                // NullPointerException on a null callback.
                if (function0 == null) break;
                function0.invoke();
                break;
            }
            case 1: {
                this.callback.invoke();
                break;
            }
            case 2: {
                this.callback.invoke();
                break;
            }
            case 3: {
                this.callback.invoke();
                break;
            }
            case 4: {
                MainThreadKt.runOnUiThread(this.callback);
                break;
            }
            default: {
                this.callback.invoke();
                break;
            }
        }
    }
}
