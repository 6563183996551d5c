// Stand-in for the server API (stubs/): the base of every event. It holds the cancelled state
// that the events marked Cancellable expose.
package org.bukkit.event;

public abstract class Event {

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
