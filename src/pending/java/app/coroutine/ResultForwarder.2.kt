package app.coroutine

// The rest of ResultForwarder (built: app/coroutine/ResultForwarder.kt): kinds 2-6 are library internals R8 merged
// into this class (Intercom's SingleChoiceQuestion/LongTextQuestion/ShortTextQuestion/MediaPickerButton lambdas and
// kotlinx.coroutines' ExceptionsConstructor), not app code; no app class asks this forwarder for them.

import io.intercom.android.sdk.survey.ui.questiontype.choice.SingleChoiceQuestionKt
import io.intercom.android.sdk.survey.ui.questiontype.text.LongTextQuestionKt
import io.intercom.android.sdk.survey.ui.questiontype.text.ShortTextQuestionKt
import io.intercom.android.sdk.ui.component.MediaPickerButtonKt
import kotlinx.coroutines.internal.ExceptionsConstructorKt

class ResultForwarder {
    fun invoke(p1: Any?): Any? {
       return when (type) {
            2 -> {
                SingleChoiceQuestionKt.b(delegate, p1 as String)
            }
            3 -> {
                LongTextQuestionKt.e(delegate, p1 as String)
            }
            4 -> {
                ShortTextQuestionKt.g(delegate, p1 as String)
            }
            5 -> {
               MediaPickerButtonKt.f(delegate, p1 as List<*>)
            }
           6 -> {
                ExceptionsConstructorKt.b(delegate, p1 as Throwable)
            }
            else -> throw IllegalArgumentException("Unsupported kind: $type")
        }
    }
}
