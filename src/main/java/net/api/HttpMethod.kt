package net.api

/** TEMP start: HTTP verbs ApiClient sends. */
enum class HttpMethod { GET, POST, PUT, PATCH, DELETE }
