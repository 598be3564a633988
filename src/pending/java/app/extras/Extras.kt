/*
 * Builds a copy of another ExtrasBase's entries and reads them back by key.
 */
package app.extras

class Extras(initialExtras: ExtrasBase = ExtrasDefaults.EMPTY) : ExtrasBase() {

    init {
        map.putAll(initialExtras.map)
    }

    override fun <T> get(key: ExtrasKey): T? = map[key] as T
}
