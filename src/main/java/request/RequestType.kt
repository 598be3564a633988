package request

// STRConfig asks for a data refresh of a kind when its labels or user data change; the data
// managers name the other kinds.

/** Which of the stories SDK's data a refresh asks for. */
enum class RequestType {
    PeltedorData, PeltedorLocalData, UserDataUpdate, SeenStateUpdate, ProductDataUpdate,
    ProductFallbackUpdate, ConditionalDataUpdate, ClientAutomatedShoppableUpdate,
}
