// Stands in for the server's API: registers listeners and calls their handlers for each event that the host fires, in order of priority.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getDeclaredMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
				method.setAccessible(true);
				handlers.put(method, listener);
			}
		}
	}

	public void callEvent(Object event) throws Exception {
		for (EventPriority priority : EventPriority.values()) {
			for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
				EventHandler annotation = handler.getKey().getAnnotation(EventHandler.class);
				// ignoreCancelled is honoured only for BlockBreakEvent here, whereas Bukkit skips
				// such handlers for any cancelled Cancellable event.
				boolean skipped = annotation.ignoreCancelled() && event instanceof BlockBreakEvent && ((BlockBreakEvent) event).isCancelled();
				if (annotation.priority() == priority && !skipped && handler.getKey().getParameterTypes()[0].isInstance(event)) {
					handler.getKey().invoke(handler.getValue(), event);
				}
			}
		}
	}
}
