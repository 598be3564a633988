package app.nativesdk.message;

import java.util.HashMap;

public final class MapHolder {

    public final HashMap map = new HashMap();
}
