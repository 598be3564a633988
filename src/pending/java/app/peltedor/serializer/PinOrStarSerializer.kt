package app.peltedor.serializer

import com.fentavio.peltedor.data.s_2

internal class PinOrStarSerializer : wo.a_2<s_2?> {
    override val descriptor: yo.g_2
        get() = s_2.c

    override fun deserialize(decoder: zo.d_2): s_2? {
        // Matching is exact and case sensitive; any other string, such as "Pin", yields null.
        val value = decoder.t()
        return when (value) {
            "pin" -> s_2.Pin
            "star" -> s_2.Star
            else -> null
        }
    }

    override fun serialize(encoder: zo.e_2, value: s_2?) {
        // A null value writes nothing at all.
        if (value != null) {
            encoder.F(value.a)
        }
    }
}
