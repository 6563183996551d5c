// Stand-in for the server API (stubs/): a class with @EventHandler methods.
package org.bukkit.event;

public interface Listener {
}
