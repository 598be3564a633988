/*
 * Holds the story bar's configuration on top of STRConfig: the bar styling and group styling
 * chosen through its Builder, with the list orientation taken from the bar styling. Builder starts
 * both stylings from their own builders' defaults, so build() with no setters still gives a
 * complete config.
 */
package com.fentavio.peltedor.config

import com.fentavio.peltedor.StoryGroupListOrientation
import com.fentavio.peltedor.config.styling.bar.PeltedorBarStyling
import com.fentavio.peltedor.config.styling.group.PeltedorStoryGroupStyling

// The story bar's configuration. STRConfig is its base.

class PeltedorConfig private constructor(builder: Builder) : STRConfig(builder) {
    internal var bar: PeltedorBarStyling = builder.barStyling
    internal var group: PeltedorStoryGroupStyling = builder.groupStyling

    /**
     * Read on each access, so it follows whichever bar styling is set at that time; bar is an
     * internal var and can be reassigned after build.
     */
    override val orientation: StoryGroupListOrientation
        get() = bar.orientation

    class Builder : STRConfig.Builder<Builder>() {
        internal var barStyling: PeltedorBarStyling = PeltedorBarStyling.Builder().build()
        internal var groupStyling: PeltedorStoryGroupStyling = PeltedorStoryGroupStyling.Builder().build()

        fun setBarStyling(styling: PeltedorBarStyling) = apply { barStyling = styling }
        fun setStoryGroupStyling(styling: PeltedorStoryGroupStyling) = apply { groupStyling = styling }
        override fun build(): PeltedorConfig = PeltedorConfig(this)
    }
}
