package app.delegate

/** The file format the picker writes the picture in (AvatarActionListener, ProcessImageTask). */
enum class ImageFormat { JPG, PNG }
