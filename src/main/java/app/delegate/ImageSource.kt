package app.delegate

/** Where the picker takes the picture from (AvatarActionListener, ProcessImageTask, CameraActivity). */
enum class ImageSource { NATIVE_CAMERA, GALLERY }
