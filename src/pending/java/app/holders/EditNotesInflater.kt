package app.holders

import android.view.LayoutInflater
import databinding.FragmentEditNotesBinding

/**
 * Singleton binding factory, passed as a function wherever a LayoutInflater-to-binding mapping is
 * expected.
 */
object EditNotesInflater : Function1<LayoutInflater, FragmentEditNotesBinding> {

    override fun invoke(inflater: LayoutInflater): FragmentEditNotesBinding = FragmentEditNotesBinding.inflate(inflater)
}
