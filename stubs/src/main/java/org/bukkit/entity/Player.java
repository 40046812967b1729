// Stand-in for the Paper server API, not the real one: only what PoliPortalsManager calls.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.inventory.PlayerInventory;

/** Records what it is sent, so the console and tests can show it. */
public class Player {

    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String> received = new ArrayList<>();
    private Location location;
    private float exp;
    private int level;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() { return name; }
    public Location getLocation() { return location; }
    public PlayerInventory getInventory() { return inventory; }
    /** Messages and sound names sent to this player, in order. */
    public List<String> getReceived() { return received; }
    public float getExp() { return exp; }
    public void setExp(float exp) { this.exp = exp; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public void sendMessage(String message) { received.add(message); }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        received.add("sound " + sound);
    }

    public CompletableFuture<Boolean> teleportAsync(Location location) {
        this.location = location;
        return CompletableFuture.completedFuture(true);
    }
}
