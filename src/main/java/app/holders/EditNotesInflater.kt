package app.holders

import android.view.LayoutInflater
import app.ui.binding.NotesBottomSheetBinding

/**
 * Singleton binding factory, passed as a function wherever a LayoutInflater-to-binding mapping is
 * expected. (core s18: the first commit's databinding.FragmentEditNotesBinding is missing; the notes
 * sheet's binding written for it, app.ui.binding.NotesBottomSheetBinding, stands in its place.)
 */
object EditNotesInflater : Function1<LayoutInflater, NotesBottomSheetBinding> {

    override fun invoke(inflater: LayoutInflater): NotesBottomSheetBinding = NotesBottomSheetBinding.inflate(inflater)
}
