package media.decoder;

import buffers.InputBuffer;

import codec.CodecBuffer;

/**
 * A media decoder.
 */
public interface Decoder {

  /**
   * Returns the {@link InputBuffer} to be queued into the decoder.
   *
   * @return The input buffer.
   */
  InputBuffer dequeueInputBuffer();

  /**
   * Queues the input buffer to decoder.
   *
   * @param inputBuffer The input buffer to be decoded.
   */
  void queueInputBuffer(CodecBuffer inputBuffer);

  /**
   * Returns the decoded output.
   *
   * @return The output buffer.
   */
  Object dequeueOutputBuffer();

  /**
   * Flushes the decoder.
   */
  void flush();

  /**
   * Releases all resources associated with the decoder.
   */
  void release();

}
