package app.ads2;

import price.ListItem;

public interface ListAdPosition extends ListItem {
    /**
     * Position of this item within the list that shows it.
     */
    int getPosition();
}
