package app.proto

/** Missing from the first commit; written from its caller (app.utils.AppHelpers.findValueByNumber): a protobuf enum value and its wire number. */
interface NumberedValue {
    fun getNumber(): Int
}
