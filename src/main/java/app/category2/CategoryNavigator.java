/*
 * Builds the Intent that opens CategoryDetailsActivity. It packs the category id and name into a
 * Bundle and passes it, with the target class, to the inherited buildIntent.
 */
package app.category2;

import navigation.BaseActivityIntentFactory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenmetix.crypto.category.CategoryDetailsActivity;

public final class CategoryNavigator extends BaseActivityIntentFactory {

    //region | Constructor |
    public CategoryNavigator(Context context) {
        super(context);
    }
    //endregion

    //region | Public Methods |
    public final Intent createCategoryDetailsIntent(String categoryId, String categoryName) {
        Bundle bundle = new Bundle();
        // Null arguments are not rejected; they are stored as null extras.
        bundle.putString("extra_key_category_id", categoryId);
        bundle.putString("extra_key_category_name", categoryName);
        return buildIntent(bundle, CategoryDetailsActivity.class);
    }
    //endregion

}
