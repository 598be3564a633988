package app.jalrinia

/**
 * The parts of a conversions-API event that a mapped app-event parameter goes into (SectionFieldMapping,
 * SectionCustomEventFieldMapping).
 */
enum class Section(val rawValue: String) {
    DATA("data"),
    USER_DATA("user_data"),
    APP_DATA("app_data"),
    CUSTOM_DATA("custom_data"),
    CUSTOM_EVENTS("custom_events")
}

/** A field of [Section.USER_DATA], [Section.APP_DATA] or [Section.CUSTOM_DATA] a parameter maps to. */
enum class SectionField(val rawValue: String) {
    EVENT("event"),
    ADVERTISER_ID("madid"),
    APP_USER_ID("app_user_id"),
    CURRENCY("currency"),
    VALUE("value"),
    CONTENT_IDS("content_ids"),
    CONTENT_TYPE("content_type"),
    ORDER_ID("order_id")
}

/** A field of one custom event ([Section.CUSTOM_EVENTS]). */
enum class CustomEventField(val rawValue: String) {
    EVENT_TIME("_logTime"),
    EVENT_NAME("_eventName"),
    VALUE_TO_SUM("_valueToSum"),
    CONTENT_IDS("fb_content_id"),
    CONTENTS("fb_content"),
    CONTENT_TYPE("fb_content_type"),
    DESCRIPTION("fb_description"),
    LEVEL("fb_level"),
    MAX_RATING_VALUE("fb_max_rating_value"),
    NUM_ITEMS("fb_num_items"),
    PAYMENT_INFO_AVAILABLE("fb_payment_info_available"),
    REGISTRATION_METHOD("fb_registration_method"),
    SEARCH_STRING("fb_search_string"),
    SUCCESS("fb_success"),
    ORDER_ID("fb_order_id"),
    AD_TYPE("ad_type"),
    CURRENCY("fb_currency")
}
