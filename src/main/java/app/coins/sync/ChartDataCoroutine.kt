/*
 * Parses a JSON array of sources in the caller's context, then on Dispatchers.Main writes each
 * parsed source to the default Realm and tells the ChartViewModel target that loading is done. A
 * selection already stored under the same name is copied onto the new source before the write.
 */
package app.coins.sync

import app.callbacks2.ResponseCallback
import com.fenmetix.crypto.models.Source
import app.dispatch4.TaskDispatcher
import io.realm.Realm
import io.realm.RealmQuery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import newssources.ChartViewModel
import org.json.JSONArray
import org.json.JSONException

internal suspend fun ResponseCallback.loadSources(response: String) {
    val sources = ArrayList<Source>()
    try {
        val array = JSONArray(response)
        // Elements for which Source.fromJson returns null are dropped. A JSONException ends the
        // loop but keeps the sources parsed before it, so those are still stored.
        for (i in 0 until array.length()) {
            val source = Source.fromJson(array.getJSONObject(i))
            if (source != null) {
                sources.add(source)
            }
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) {
        for (s in sources) {
            val name = s.name
            // A separate Realm instance is opened and closed for each source.
            val realm = Realm.getDefaultInstance()
            val query: RealmQuery<Source> = realm.where(Source::class.java)
                .equalTo("name", name)
            val old = query.findFirst()
            if (old != null) {
                // Keep the user's selection from the stored copy
                s.isSelected = old.isSelected
                // The stored copy is found by name, and its transaction runs before the one built
                // around the new source.
                realm.executeTransaction(TaskDispatcher(old, 21))
            }
            realm.executeTransaction(TaskDispatcher(arrayOf(s), 20))
            realm.close()
        }
        // target must be a ChartViewModel or this cast throws. Both notifications run even when no
        // source was parsed, with onSourcesLoaded before sourcesLoaded is set.
        val chartViewModel = target as ChartViewModel
        chartViewModel.onSourcesLoaded()
        chartViewModel.sourcesLoaded.postValue(true)
    }
}
