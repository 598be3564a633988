package app.holders

import android.view.LayoutInflater
import app.ui.binding.NotesBottomSheetBinding

/**
 * Singleton binding factory, passed as a function wherever a LayoutInflater-to-binding mapping is
 * expected. The notes sheet's binding, app.ui.binding.NotesBottomSheetBinding, stands in for
 * databinding.FragmentEditNotesBinding, which the tree doesn't hold.
 */
object EditNotesInflater : Function1<LayoutInflater, NotesBottomSheetBinding> {

    override fun invoke(inflater: LayoutInflater): NotesBottomSheetBinding = NotesBottomSheetBinding.inflate(inflater)
}
