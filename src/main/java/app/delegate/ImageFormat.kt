package app.delegate

/** The file format the picker writes the picture in (written from its callers: AvatarActionListener, ProcessImageTask). */
enum class ImageFormat { JPG, PNG }
