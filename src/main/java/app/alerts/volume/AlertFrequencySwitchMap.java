/*
 * Maps each AlertFrequencyType ordinal to a case number for switches: Persistent gives 1, Time
 * gives 2, and any other constant keeps 0.
 */
package app.alerts.volume;

import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertFrequencyType;

public abstract class AlertFrequencySwitchMap {
    public static final int[] $SwitchMap$com$fenmetix$crypto$home$alerts$create_alert$model$model$AlertFrequencyType;

    static {
        int[] frequencyMap = new int[AlertFrequencyType.values().length];
        // Catching NoSuchFieldError leaves that slot at 0 instead of failing class loading when a
        // constant is absent at run time.
        try {
            frequencyMap[AlertFrequencyType.Persistent.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            frequencyMap[AlertFrequencyType.Time.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$fenmetix$crypto$home$alerts$create_alert$model$model$AlertFrequencyType = frequencyMap;
    }
}
