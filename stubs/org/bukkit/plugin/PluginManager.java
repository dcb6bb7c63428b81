/** Stand-in for the Bukkit server API, not the real one: hands each event to the registered listeners. */
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private List<Listener> _listeners = new ArrayList<Listener>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		_listeners.add(listener);
	}

	/**
	 * Calls each @EventHandler method of the registered listeners whose parameter takes the event.
	 */
	public void callEvent(Object event) {
		for (Listener listener : _listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isInstance(event)) {
					// A handler's exception stops the call here; Bukkit logs it and goes on to the
					// other handlers.
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException ex) {
						throw new RuntimeException(ex);
					}
				}
			}
		}
	}
}
