/*
 * Holds a video path and a label, both empty by default.
 */
package com.fenmetix.crypto.proSuggestion

class Suggestion(var video: String = "", var label: String = "")
