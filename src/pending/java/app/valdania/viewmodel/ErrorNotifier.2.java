package app.valdania.viewmodel;

// The rest of the built ErrorNotifier (src/main/java): two statics R8 merged into it from CameraX
// (androidx.camera:camera-core, served as 1.5.3 but not a dependency of the build): TargetConfig's
// target-name reads (E0_2 = camera's ReadableConfig, LinkSharingViewModel = its TargetConfig,
// settingKey = OPTION_TARGET_NAME). Nothing in the tree calls them; they go back into ErrorNotifier
// once camera-core is on the class path, then this file is deleted.

import androidx.camera.core.impl.E0_2;

import app.config.LinkSharingViewModel;

public abstract class ErrorNotifier {

    /**
     * Casts the stored option to String, so a non-String value throws ClassCastException.
     */
    public static String readStringSetting(LinkSharingViewModel viewModel, String key) {
        return (String) viewModel.retrieveOption(LinkSharingViewModel.settingKey, key);
    }

    public static String readStringFromConfig(E0_2 config) {
        return (String) config.x(LinkSharingViewModel.settingKey);
    }
}
