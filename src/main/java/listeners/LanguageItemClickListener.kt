package listeners

import android.view.View
import android.widget.AdapterView
import com.fenmetix.crypto.home.more.ChooseLanguageFragment
import com.fenmetix.crypto.models.UserSettings
import io.realm.Realm

/**
 * A tap on a language row of [fragment]: the language is kept in the user settings and the screen
 * is built again, so its resources follow the new locale (BaseActivity applies it on attach).
 */
class LanguageItemClickListener(private val fragment: ChooseLanguageFragment) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val language = fragment.languageAdapter.languages[position]
        val settings = UserSettings.get()
        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { settings.setLanguage(language) } }
        fragment.requireActivity().recreate()
    }
}
