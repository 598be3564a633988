package com.fenmetix.crypto

import org.junit.Assert.assertFalse
import org.junit.Test

class BuildSmokeTest {
    @Test
    fun buildTypeIsNotPlayStore() {
        assertFalse(BuildType.isPlayStore())
    }
}
