// Stand-in for the Paper server API, not the real one: only what PoliPortalsManager calls.
package org.bukkit;

public enum Sound {
    ENTITY_ENDERMAN_TELEPORT, BLOCK_PORTAL_TRAVEL
}
