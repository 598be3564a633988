/*
 * A Message subtype that wraps a binary payload as a byte array.
 */
package app.websocket

class Binary(val value: ByteArray) : Message()
