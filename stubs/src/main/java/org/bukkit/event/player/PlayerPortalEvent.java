// Stand-in for the Paper server API, not the real one: only what PoliPortalsManager calls.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerPortalEvent extends PlayerTeleportEvent {

    public PlayerPortalEvent(Player player, Location from, TeleportCause cause) {
        super(player, from, cause);
    }
}
