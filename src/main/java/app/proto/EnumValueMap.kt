package app.proto

/** Missing from the first commit; written from its implementer (app.utils.AppHelpers): a protobuf enum's values by wire number. */
interface EnumValueMap {
    fun findValueByNumber(number: Int): NumberedValue?
}
