// Stand-in for the server API (stubs/): registers @EventHandler methods and hands each event to
// every handler whose parameter type takes it, skipping cancelled events where ignoreCancelled says so.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    /** Returns the event, so the caller can see whether it was cancelled. */
    public <T extends Event> T callEvent(T event) {
        for (Map.Entry<Listener, Method> handler : handlers) {
            Method method = handler.getValue();
            if (!method.getParameterTypes()[0].isInstance(event)
                    || method.getAnnotation(EventHandler.class).ignoreCancelled()
                    && event instanceof Cancellable cancellable && cancellable.isCancelled()) {
                continue;
            }
            try {
                method.invoke(handler.getKey(), event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                // Like a real server, a failing handler is logged and the others still run.
                Logger.getLogger("Server").log(Level.SEVERE, "Could not pass "
                        + event.getClass().getSimpleName() + " to " + method, e.getCause());
            }
        }
        return event;
    }

    public void clear() {
        handlers.clear();
    }
}
