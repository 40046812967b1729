// Stand-in for the Paper server API, not the real one: only what PoliPortalsManager calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

public class PlayerInventory {

    private final List<Material> items = new ArrayList<>();

    public void addItem(Material item) { items.add(item); }
    public List<Material> getContents() { return items; }
    public void clear() { items.clear(); }
}
