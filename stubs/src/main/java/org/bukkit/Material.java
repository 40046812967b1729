// Stand-in for the Paper server API, not the real one: only what PoliPortalsManager calls.
package org.bukkit;

public enum Material {
    AIR, STONE, WATER, LAVA;

    public boolean isAir() {
        return this == AIR;
    }

    public boolean isSolid() {
        return this == STONE;
    }
}
