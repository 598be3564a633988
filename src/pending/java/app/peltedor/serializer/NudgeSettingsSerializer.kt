package app.peltedor.serializer

import Ao.D_2
import Ao.K_2
import Ao.b0_2
import Ao.d0_2
import com.fentavio.peltedor.data.PeltedorNudgeSettings

internal object NudgeSettingsSerializer : D_2<PeltedorNudgeSettings> {
    override fun childSerializers(): Array<wo.a_2<*>> {
        val intSerializer = K_2.a
        return arrayOf(
            com.bumptech.glide.c_2.v(intSerializer),
            com.bumptech.glide.c_2.v(intSerializer),
            com.bumptech.glide.c_2.v(intSerializer)
        )
    }

    /**
     * All three fields are marked optional, so input may omit any of them and they stay null.
     */
    override val descriptor: yo.g_2 = d0_2("com.fentavio.peltedor.data.PeltedorNudgeSettings", this, 3).apply {
        k("frequency", true)
        k("max", true)
        k("start", true)
    }

    override fun deserialize(decoder: zo.d_2): PeltedorNudgeSettings = decoder.c(descriptor).run {
        var frequency: Int? = null
        var max: Int? = null
        var start: Int? = null
        // One bit per field read, handed to the constructor.
        var seenFields = 0

        while (true) {
            // An index of -1 ends the object; an index outside 0 to 2 throws instead of being
            // skipped.
            val index = m(descriptor)
            when (index) {
                0 -> {
                    frequency = n(descriptor, 0, K_2.a, frequency)
                    seenFields = seenFields or 1
                }
                1 -> {
                    max = n(descriptor, 1, K_2.a, max)
                    seenFields = seenFields or 2
                }
                2 -> {
                    start = n(descriptor, 2, K_2.a, start)
                    seenFields = seenFields or 4
                }
                -1 -> break
                else -> throw Co.p_2(index)
            }
        }

        // Must be called after the loop to close the structure before the object is built.
        b(descriptor)
        PeltedorNudgeSettings(seenFields, frequency, max, start)
    }

    override fun serialize(encoder: zo.e_2, value: PeltedorNudgeSettings) {
        encoder.c(descriptor).apply {
            // A null field is left out unless q reports that defaults must be written, in which
            // case null is encoded.
            if (q(descriptor) || value.a != null) {
                e(descriptor, 0, K_2.a, value.a)
            }

            if (q(descriptor) || value.b != null) {
                e(descriptor, 1, K_2.a, value.b)
            }

            if (q(descriptor) || value.c != null) {
                e(descriptor, 2, K_2.a, value.c)
            }

            b(descriptor)
        }
    }

    override fun typeParametersSerializers(): Array<wo.a_2<*>> = b0_2.b
}
