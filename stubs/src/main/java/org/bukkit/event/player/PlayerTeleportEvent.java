// Stand-in for the Paper server API, not the real one: only what PoliPortalsManager calls.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Unlike Bukkit's event, this one has no destination, so there is no getTo or setTo.
 */
public class PlayerTeleportEvent {

    public enum TeleportCause { NETHER_PORTAL, END_PORTAL, END_GATEWAY, PLUGIN }

    private final Player player;
    private final Location from;
    private final TeleportCause cause;
    private boolean cancelled;

    public PlayerTeleportEvent(Player player, Location from, TeleportCause cause) {
        this.player = player;
        this.from = from;
        this.cause = cause;
    }

    public Player getPlayer() { return player; }
    public Location getFrom() { return from; }
    public TeleportCause getCause() { return cause; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
