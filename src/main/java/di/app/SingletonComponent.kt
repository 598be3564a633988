package di.app

import app.compat.ImagePicker
import app.json.JsonParser
import app.widget.WidgetModelHolder

/**
 * The application graph (written by hand in place of Hilt's generated singleton component): the
 * entry points code outside injected classes asks for.
 */
class SingletonComponent : WidgetModelHolder {

    override fun createSerializer(): ImagePicker = ImagePicker(JsonParser.gson())
}
