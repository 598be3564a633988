/*
 * Builds two ordinal-indexed tables in the static initializer. One maps AlertType constants to
 * case numbers 1 to 4 and the other maps AlertConditionType constants to 1 to 5, so switches can
 * branch on fixed numbers. Each field is assigned only after its table is fully populated.
 */
package alerts;

import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertConditionType;
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertType;

public abstract class AlertSwitchMaps {
    public static final int[] $SwitchMap$com$fenmetix$crypto$home$alerts$create_alert$model$model$AlertType;
    public static final int[] $SwitchMap$com$fenmetix$crypto$home$alerts$create_alert$model$model$AlertConditionType;

    static {
        // Sizing by values().length makes every ordinal a valid index. An unlisted constant, or
        // one whose field is absent at runtime so the NoSuchFieldError is swallowed, reads as 0.
        int[] typeMap = new int[AlertType.values().length];
        try {
            typeMap[AlertType.NftFloorPrice.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[AlertType.TotalMarketCap.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[AlertType.PriceLimit.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[AlertType.Volume.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$fenmetix$crypto$home$alerts$create_alert$model$model$AlertType = typeMap;
        // Uses the same scheme for conditions: Less is 1 through Changed at 5, independent of how
        // the enum itself orders them.
        int[] conditionMap = new int[AlertConditionType.values().length];
        try {
            conditionMap[AlertConditionType.Less.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            conditionMap[AlertConditionType.More.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            conditionMap[AlertConditionType.Decreased.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            conditionMap[AlertConditionType.Increased.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            conditionMap[AlertConditionType.Changed.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$fenmetix$crypto$home$alerts$create_alert$model$model$AlertConditionType = conditionMap;
    }
}
