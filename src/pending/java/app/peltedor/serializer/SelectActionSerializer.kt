package app.peltedor.serializer

import com.fentavio.peltedor.data.r_2

internal class SelectActionSerializer : wo.a_2<r_2> {
    override val descriptor: yo.g_2
        get() = r_2.c

    override fun deserialize(decoder: zo.d_2): r_2 {
        // The string is consumed but not checked; every value maps to SELECT.
        decoder.t()
        return r_2.SELECT
    }

    override fun serialize(encoder: zo.e_2, value: r_2) {
        // Writes the enum's a value rather than its name.
        encoder.F(value.a)
    }
}
