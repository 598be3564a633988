/*
 * Contract for objects that expose a three-argument callback and accept a layer item together with
 * a string.
 */
package app.stories.ui;

import com.fentavio.peltedor.data.PeltedorLayerItem;

import kotlin.jvm.functions.Function3;

public interface UserActionListener {
    Function3<Object, Object, Object, Object> getOnUserActionClicked();

    void onUserAction(PeltedorLayerItem peltedorLayerItem, String str);
}
