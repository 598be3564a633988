package com.fentavio.peltedor.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// How a layer's entry animation splits its text (the whole block, word by word, letter by letter) and in which
// order a counter rolls.

@Serializable
enum class AnimationMode {
    @SerialName("box") Box,
    @SerialName("word") Word,
    @SerialName("letter") Letter,
}

@Serializable
enum class AnimationSort {
    @SerialName("ascending") Ascending,
    @SerialName("descending") Descending,
}
