package app.delegate

/** Where the picker takes the picture from (written from its callers: AvatarActionListener, ProcessImageTask, CameraActivity). */
enum class ImageSource { NATIVE_CAMERA, GALLERY }
