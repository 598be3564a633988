/*
 * The ratio multiplies style sizes, such as thumbnail dimensions, into pixels.
 */
package app.badge

data class ViewParams(val size: Size2, val ratio: Float)
