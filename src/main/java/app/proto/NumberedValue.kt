package app.proto

/** A protobuf enum value and its wire number (app.utils.AppHelpers.findValueByNumber). */
interface NumberedValue {
    fun getNumber(): Int
}
