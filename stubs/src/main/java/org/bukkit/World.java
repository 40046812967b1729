// Stand-in for the Paper server API, not the real one: only what PoliPortalsManager calls.
package org.bukkit;

import org.bukkit.block.Block;

/** A flat world: STONE up to y=63, AIR above, spawn on the ground at 0, 64, 0. */
public class World {

    public enum Environment { NORMAL, NETHER, THE_END }

    private final String name;
    private final Environment environment;

    public World(String name, Environment environment) {
        this.name = name;
        this.environment = environment;
    }

    public String getName() { return name; }
    public Environment getEnvironment() { return environment; }
    public Location getSpawnLocation() { return new Location(this, 0, 64, 0); }
    public int getMaxHeight() { return 320; }
    public int getMinHeight() { return -64; }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(y <= 63 ? Material.STONE : Material.AIR);
    }
}
