// Stand-in for Bukkit's org.bukkit.plugin.PluginManager: loads and enables the plug-ins in plugins/ and
// hands each event to every registered @EventHandler of its type, in the order they were registered.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Set<String> enabled = new HashSet<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    /** Loads every jar in the folder as a plug-in (plugin.yml, main class, data folder), then enables each. */
    public void loadPlugins(File folder) throws Exception {
        File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars == null) {
            return;
        }
        Arrays.sort(jars);
        URL[] urls = new URL[jars.length];
        for (int i = 0; i < jars.length; i++) {
            urls[i] = jars[i].toURI().toURL();
        }
        ClassLoader loader = new URLClassLoader(urls, getClass().getClassLoader());
        for (File jar : jars) {
            plugins.add(JavaPlugin.load(jar, loader));
        }
        for (JavaPlugin plugin : plugins) {
            // Enables at once; Bukkit's loadPlugins only loads.
            plugin.onEnable();
            enabled.add(plugin.getName());
        }
    }

    public List<JavaPlugin> getPlugins() {
        return plugins;
    }

    public boolean isPluginEnabled(String name) {
        return enabled.contains(name);
    }

    /**
     * Ignores the plugin and takes only public methods; Bukkit also takes declared ones and orders
     * them by priority.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method m : listener.getClass().getMethods()) {
            if (m.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new SimpleEntry<>(listener, m));
            }
        }
    }

    public void callEvent(Event event) {
        for (Map.Entry<Listener, Method> h : handlers) {
            if (h.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    h.getValue().invoke(h.getKey(), event);
                } catch (InvocationTargetException e) {
                    // A handler's exception stops the event here; Bukkit logs it and calls the
                    // remaining handlers.
                    throw new RuntimeException("Could not pass event " + event.getClass().getSimpleName(), e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
