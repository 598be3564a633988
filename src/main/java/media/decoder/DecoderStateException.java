package media.decoder;

/** Thrown when a decoder exception occurs. */
public final class DecoderStateException extends IllegalStateException {

  /**
   * Unchecked, so callers need not declare or catch it.
   */
  public DecoderStateException(String message) {
    super(message);
  }
}
