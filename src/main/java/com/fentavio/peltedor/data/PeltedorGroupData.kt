package com.fentavio.peltedor.data

// The story groups one load of the stories server gave, as the bar shows them.
internal class PeltedorGroupData(val groupItems: List<StoryGroupItem>)
