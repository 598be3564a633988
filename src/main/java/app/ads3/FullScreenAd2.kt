/*
 * Describes one full-screen ad for JSON decoding: its id, light and dark Lottie files, and
 * optional timing, audio, event, close and deep-link settings. Only id and the two Lottie files
 * are non-null, and every other field may be absent. equals and hashCode cover all thirteen fields
 * in the same order, so the two agree.
 */
package app.ads3

import json.JsonField

class FullScreenAd2(
  @field:JsonField("id") val id: String,
  @field:JsonField("ut") val userType: String?,
  @field:JsonField("ltf_l") val lottieFileLight: String,
  @field:JsonField("ltf_d") val lottieFileDark: String,
  @field:JsonField("sin") val showIntervalHours: Double?,
  @field:JsonField("max") val maxShowCount: Int?,
  @field:JsonField("auf") val audioUrl: String?,
  @field:JsonField("apt") val audioPlayTime: Double?,
  @field:JsonField("swe") val dornetiaEvent: String?,
  @field:JsonField("etot") val eventTriggerOffsetTime: Double?,
  @field:JsonField("cbs") val showCloseButton: Boolean?,
  @field:JsonField("cof") val closeOnFinish: Boolean?,
  @field:JsonField("dlu") val deepLink: String?
) {
  /**
   * The three Double? fields are cast to Any? before comparing, because Kotlin compares values
   * statically typed Double? per IEEE 754, where NaN never equals itself and 0.0 equals -0.0 even
   * though their hashCode values differ; the boxed equals matches hashCode instead.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is FullScreenAd2) return false
    
    if (id != other.id) return false
    if (userType != other.userType) return false
    if (lottieFileLight != other.lottieFileLight) return false
    if (lottieFileDark != other.lottieFileDark) return false
    // Compared as objects so that boxed Double equality applies.
    if ((showIntervalHours as Any?) != other.showIntervalHours) return false
    if (maxShowCount != other.maxShowCount) return false
    if (audioUrl != other.audioUrl) return false
    // Same cast as for showIntervalHours, for the same reason.
    if ((audioPlayTime as Any?) != other.audioPlayTime) return false
    if (dornetiaEvent != other.dornetiaEvent) return false
    if ((eventTriggerOffsetTime as Any?) != other.eventTriggerOffsetTime) return false
    if (showCloseButton != other.showCloseButton) return false
    if (closeOnFinish != other.closeOnFinish) return false
    if (deepLink != other.deepLink) return false
    
    return true
  }
  
  /**
   * Non-null fields add their hash directly and nullable ones add 0 when null, so showCloseButton
   * null adds 0 while false adds Boolean's 1237 and true adds 1231.
   */
  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + (userType?.hashCode() ?: 0)
    result = 31 * result + lottieFileLight.hashCode()
    result = 31 * result + lottieFileDark.hashCode()
    result = 31 * result + (showIntervalHours?.hashCode() ?: 0)
    result = 31 * result + (maxShowCount?.hashCode() ?: 0)
    result = 31 * result + (audioUrl?.hashCode() ?: 0)
    result = 31 * result + (audioPlayTime?.hashCode() ?: 0)
    result = 31 * result + (dornetiaEvent?.hashCode() ?: 0)
    result = 31 * result + (eventTriggerOffsetTime?.hashCode() ?: 0)
    result = 31 * result + (showCloseButton?.hashCode() ?: 0)
    result = 31 * result + (closeOnFinish?.hashCode() ?: 0)
    result = 31 * result + (deepLink?.hashCode() ?: 0)
    return result
  }
  
  /**
   * Logs under the label FullScreenAdDTO.
   */
  override fun toString(): String {
    return "FullScreenAdDTO(id=$id, userType=$userType, lottieFileLight=$lottieFileLight, lottieFileDark=$lottieFileDark, showIntervalHours=$showIntervalHours, maxShowCount=$maxShowCount, audioUrl=$audioUrl, audioPlayTime=$audioPlayTime, dornetiaEvent=$dornetiaEvent, eventTriggerOffsetTime=$eventTriggerOffsetTime, showCloseButton=$showCloseButton, closeOnFinish=$closeOnFinish, deepLink=$deepLink)"
  }
}
