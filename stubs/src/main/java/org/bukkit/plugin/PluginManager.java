// Stand-in for the Paper server API, not the real one: only what PoliPortalsManager calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        List<Method> handlers = new ArrayList<>();
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(method);
            }
        }
        HandlerList.REGISTERED.put(listener, handlers);
    }

    /** Delivers the event to every registered handler whose parameter it fits. */
    public void callEvent(Object event) {
        HandlerList.REGISTERED.forEach((listener, handlers) -> {
            for (Method handler : handlers) {
                if (handler.getParameterTypes()[0].isInstance(event)) {
                    try {
                        handler.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        // Here a handler's exception is rethrown. Bukkit's manager logs it and
                        // goes on to the next handler.
                        throw new IllegalStateException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        });
    }
}
