// Stand-in for the Paper server API, not the real one: only what PoliPortalsManager calls.
package org.bukkit.event;

public interface Listener {
}
