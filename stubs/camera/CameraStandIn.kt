// Stand-in for the phone's camera (a device; Robolectric has none): what is in front of it is set by whoever holds the
// phone (a test), as the text of the code it sees. The scanner's camera analysis (app.camera.ScanImageAnalysis) reads
// it as it would read the camera's frames; nothing in view, nothing read.
package stubs.camera

object CameraStandIn {
    /** The text of the code in front of the camera, or null. */
    @Volatile
    var inView: String? = null
}
