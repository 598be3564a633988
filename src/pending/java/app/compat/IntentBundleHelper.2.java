// The rest of IntentBundleHelper: getStories, whose model (com.fenmetix.crypto.stories.StoryModel) is in no file
// of the tree (its readers, app.coroutine2.StoriesLoader and app.stories.StoryViewController, wait in src/pending).
// Goes back into IntentBundleHelper when StoryModel compiles, then this file is deleted.
package app.compat;

import android.os.Bundle;

import com.fenmetix.crypto.stories.StoryModel;

import java.util.ArrayList;

public abstract class IntentBundleHelper {
    public static ArrayList getStories(Bundle bundle) {
        return bundle.getParcelableArrayList("stories", StoryModel.class);
    }
}
