/*
 * Abstract checked exception base for decoder failures. Some constructors require a non-empty
 * detail message and others accept the message without checking it.
 */
package media.decoder;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Thrown when a decoder exception occurs.
 */
public abstract class DecoderException extends Exception {

    public DecoderException(String message, Throwable cause) {
        // checkNotEmpty rejects a null or empty message before the exception is built.
        super(Preconditions.checkNotEmpty(message, "Detail message must not be empty"), cause);
    }

    public DecoderException(String message) {
        super(Preconditions.checkNotEmpty(message, "Detail message must not be empty"));
    }

    public DecoderException() {
    }

    // Variants without the non-empty message check.
    public DecoderException(String message, int variant) {
        super(message);
    }

    public DecoderException(String message, Throwable cause, int variant) {
        super(message, cause);
    }

    /**
     * The message comes from the cause, since Throwable sets it to cause.toString() when the cause
     * is non-null.
     */
    public DecoderException(Throwable cause) {
        super(cause);
    }
}
