// Stand-in for the Paper server API, not the real one: only what PoliPortalsManager calls.
// Its main() is the shortest host that loads a plug-in jar and fires portal events from the console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

/**
 * Bukkit's Server is an interface. This class keeps fixed in-memory flat worlds and adds a main()
 * host of its own.
 */
public class Server {

    private final Map<String, World> worlds = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();

    /** Makes world, world_nether and world_the_end, and each extra world given as name:ENVIRONMENT. */
    public Server(String... extraWorlds) {
        List<String> specs = new ArrayList<>(List.of("world:NORMAL", "world_nether:NETHER", "world_the_end:THE_END"));
        specs.addAll(Arrays.asList(extraWorlds));
        for (String spec : specs) {
            String[] parts = spec.split(":");
            worlds.put(parts[0], new World(parts[0], World.Environment.valueOf(parts[1])));
        }
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Arguments: the plug-in jar, then extra worlds as name:ENVIRONMENT; console lines on standard input. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(Arrays.copyOfRange(args, 1, args.length));
        URLClassLoader classLoader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()},
                Server.class.getClassLoader());
        JavaPlugin plugin = JavaPluginLoader.enable(server, classLoader, new File("plugins"));
        Map<String, Player> players = new HashMap<>();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split("\\s+");
            Player player;
            PlayerPortalEvent event;
            try {
                // A line of the wrong length, a bad number or an unknown cause throws, and the
                // catch prints the usage text.
                World world = words.length == 7 && words[0].equals("portal") ? server.getWorld(words[2]) : null;
                Location from = new Location(world, Double.parseDouble(words[3]), Double.parseDouble(words[4]),
                        Double.parseDouble(words[5]));
                TeleportCause cause = TeleportCause.valueOf(words[6]);
                if (world == null) {
                    throw new IllegalArgumentException();
                }
                // A player made on first use has level 10 and a stone in the inventory.
                player = players.computeIfAbsent(words[1], name -> {
                    Player made = new Player(name, from);
                    made.setLevel(10);
                    made.getInventory().addItem(Material.STONE);
                    return made;
                });
                player.teleportAsync(from);
                event = new PlayerPortalEvent(player, from, cause);
            } catch (RuntimeException e) {
                System.out.println("usage: portal <player> <world> <x> <y> <z> <CAUSE>, CAUSE one of "
                        + Arrays.toString(TeleportCause.values()) + "; or stop");
                continue;
            }
            player.getReceived().clear();
            server.getPluginManager().callEvent(event);
            if (!event.isCancelled()) {
                // An uncancelled event is not carried any further here.
                System.out.println("not cancelled: vanilla travel goes on (not rebuilt in this stand-in)");
                continue;
            }
            player.getReceived().forEach(received -> System.out.println(player.getName() + " received: " + received));
            Location at = player.getLocation();
            System.out.println(String.format(Locale.ROOT, "%s is in %s at %.2f %.2f %.2f, level %d, inventory %s",
                    player.getName(), at.getWorld().getName(), at.getX(), at.getY(), at.getZ(), player.getLevel(),
                    player.getInventory().getContents()));
        }
        plugin.onDisable();
    }
}
