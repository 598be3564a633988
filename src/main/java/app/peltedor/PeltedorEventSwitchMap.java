/*
 * Two lookup tables from enum ordinals to switch case numbers, one for feed analytics events and
 * one for play modes.
 */
package app.peltedor;

import com.fentavio.peltedor.PlayMode;
import com.fentavio.peltedor.analytics.PeltedorEvent;

public abstract class PeltedorEventSwitchMap {
    public static final int[] $SwitchMap$com$fentavio$peltedor$analytics$PeltedorEvent;
    public static final int[] $SwitchMap$com$fentavio$peltedor$PlayMode;

    static {
        int[] eventMap = new int[PeltedorEvent.values().length];
        // Unlisted event ordinals stay 0, which matches no case.
        eventMap[PeltedorEvent.StoryProductUpdated.ordinal()] = 1;
        eventMap[PeltedorEvent.StoryProductAdded.ordinal()] = 2;
        eventMap[PeltedorEvent.StoryProductRemoved.ordinal()] = 3;
        $SwitchMap$com$fentavio$peltedor$analytics$PeltedorEvent = eventMap;
        int[] playModeMap = new int[PlayMode.values().length];
        // Without a catch here, a missing enum constant at runtime makes the class fail to
        // initialize.
        playModeMap[PlayMode.StoryGroup.ordinal()] = 1;
        playModeMap[PlayMode.Story.ordinal()] = 2;
        playModeMap[PlayMode.Default.ordinal()] = 3;
        $SwitchMap$com$fentavio$peltedor$PlayMode = playModeMap;
    }
}
