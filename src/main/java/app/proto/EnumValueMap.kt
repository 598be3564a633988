package app.proto

/** A protobuf enum's values by wire number (app.utils.AppHelpers implements it). */
interface EnumValueMap {
    fun findValueByNumber(number: Int): NumberedValue?
}
