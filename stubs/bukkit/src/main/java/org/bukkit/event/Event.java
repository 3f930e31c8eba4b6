// Stand-in for Bukkit's org.bukkit.event.Event, with the cancel state that Bukkit's Cancellable events carry.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
