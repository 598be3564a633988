/*
 * Response body of the suggested-questions call: the list of question strings.
 */
package com.fenmetix.ai.model

import androidx.annotation.Keep
import json.JsonField

@Keep
data class FenmeTixAiPromptResponse(
    @JsonField("questions")
    val questions: List<String>,
)
