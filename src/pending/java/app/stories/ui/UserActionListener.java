package app.stories.ui;

import com.fentavio.peltedor.data.PeltedorLayerItem;

import functions.ComposableContent;

/**
 * Supplies both a click handler and a direct call for reporting an action on a layer item.
 */
public interface UserActionListener {
    ComposableContent getOnUserActionClicked();

    void onUserAction(PeltedorLayerItem peltedorLayerItem, String str);
}
