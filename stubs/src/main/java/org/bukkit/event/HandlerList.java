// Stand-in for the Paper server API, not the real one: only what PoliPortalsManager calls.
package org.bukkit.event;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HandlerList {

    /** Each registered listener with its @EventHandler methods; PluginManager fills and reads it. */
    public static final Map<Listener, List<Method>> REGISTERED = new ConcurrentHashMap<>();

    private HandlerList() {
    }

    public static void unregisterAll(Listener listener) {
        REGISTERED.remove(listener);
    }
}
