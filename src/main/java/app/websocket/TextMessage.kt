/*
 * A Message subtype that wraps a text payload as a String.
 */
package app.websocket

data class Text(val value: String) : Message()
