/*
 * Maps an edit home screen row to a home screen option: index 0 selects 1, index 1 selects 2, and
 * every other index selects 3.
 */
package app.more.clicks

import com.fenmetix.crypto.home.more.EditHomeScreenFragment

class EditHomeScreenClickHandler(
    private val fragment: EditHomeScreenFragment,
    private val index: Int
) : () -> Unit {

    override fun invoke() {
        when (index) {
            0 -> {
                fragment.setHomeScreenOption(1)
            }

            1 -> {
                fragment.setHomeScreenOption(2)
            }

            else -> {
                fragment.setHomeScreenOption(3)
            }
        }
    }

}
