package com.fentavio.peltedor.data

// stories_sdk (written from its caller, the first commit's PeltedorViewLambda: its last kind hands the bar the
// groups a load brought): the story groups one load of the stories server gave, as the bar shows them.
internal class PeltedorGroupData(val groupItems: List<StoryGroupItem>)
