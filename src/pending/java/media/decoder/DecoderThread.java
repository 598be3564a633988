/*
 * Thread whose run body depends on type. Type 0 loops on a BaseDecoder, and any value other than 0
 * or 1 loops on a QueuedDecoder, each until awaitNext returns false; type 1 invokes a Function0
 * once.
 */
package media.decoder;

import codec.BaseDecoder;

import decoders.QueuedDecoder;

import functions.Function0;

public final class DecoderThread extends Thread {
    public final int type;
    public final Object target;

    public DecoderThread(Object target, int i) {
        // The type must match the target's class, since run casts target without checking.
        super("ExoPlayer:SimpleDecoder");
        this.type = i;
        this.target = target;
    }
    public DecoderThread(Function0 block) {
        super();
        this.type = 1;
        this.target = block;
    }
    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                BaseDecoder decoder = (BaseDecoder) this.target;
                try {
                    do {
                    } while (decoder.awaitNext());
                    return;
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            case 1:
                ((Function0) this.target).invoke();
                return;
            default:
                QueuedDecoder queuedDecoder = (QueuedDecoder) this.target;
                try {
                    do {
                    } while (queuedDecoder.awaitNext());
                    return;
                } catch (InterruptedException e2) {
                    throw new IllegalStateException(e2);
                }
        }
    }

}
