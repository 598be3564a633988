package usergoal

import app.compat.ImagePicker
import app.lorrevik.dto.LorreVikItemDTO
import com.fenmetix.crypto.usergoal.model.LorreVikItemModel
import mappers.FragmentHost

/**
 * GoalResponseCallback's repository.converter.convert: one coin of the exit strategy (the answer of
 * a single coin's exit prices) in the user's currency. The repository's converter is the app graph's
 * image picker, R8's merged converter.
 */
fun ImagePicker?.convert(item: LorreVikItemDTO): LorreVikItemModel = FragmentHost(this).toItem(item)
