/*
 * Runs the plug-in end to end. Each test may first write config.yml into a temporary plugins
 * folder, then enables the plug-in from the test classpath's plugin.yml, fires PlayerPortalEvents
 * through the plugin manager, and checks where Steve stands, what he received and what was logged.
 * The loader's logger prints to System.out, so output is captured before each test and restored
 * after it. Tests that reload rewrite config.yml first and call reloadPlugin second.
 */
package com.evtanor.poliportalsmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job through Main as the loader starts it from plugin.yml, and events the plugin manager delivers. */
class PortalJobsTest {

    @TempDir
    Path plugins;
    /**
     * Holds everything the plug-in logs, because the loader's log handler writes to System.out.
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private final PrintStream systemOut = System.out;
    /** Lava lies on the ground at y=64, and a stone ledge floats at y=70. */
    private final World lavaNether = new World("lava_nether", World.Environment.NETHER) {
        @Override
        public Block getBlockAt(int x, int y, int z) {
            // Any other height falls back to the flat world, with stone at 63 and below and air
            // above. Here y=64 is lava, so the first free spot with stone under it is y=71.
            return y == 64 ? new Block(Material.LAVA) : y == 70 ? new Block(Material.STONE) : super.getBlockAt(x, y, z);
        }
    };
    /**
     * Adds a normal world named mine to the three default worlds. It also resolves lava_nether,
     * which the constructor never creates.
     */
    private final Server server = new Server("mine:NORMAL") {
        @Override
        public World getWorld(String name) {
            return name.equals("lava_nether") ? lavaNether : super.getWorld(name);
        }
    };
    private final Player steve = new Player("Steve", null);
    private JavaPlugin plugin;

    @BeforeEach
    void captureConsole() {
        System.setOut(new PrintStream(console, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void disable() {
        System.setOut(systemOut);
        if (plugin != null) {
            // Skipped when a test has already disabled the plug-in and nulled the field, so
            // onDisable runs only once.
            plugin.onDisable();
        }
    }

    /** Writes config.yml when one is given, then enables the plug-in as the server does. */
    private void enable(String config) throws Exception {
        if (config != null) {
            writeConfig(config);
        }
        // The data folder becomes plugins/PoliPortalsManager, which is where writeConfig puts the
        // file.
        plugin = JavaPluginLoader.enable(server, getClass().getClassLoader(), plugins.toFile());
    }

    private void writeConfig(String config) throws Exception {
        Path file = plugins.resolve("PoliPortalsManager/config.yml");
        Files.createDirectories(file.getParent());
        Files.writeString(file, config);
    }

    private PlayerPortalEvent travel(String world, double x, double y, double z, TeleportCause cause) {
        Location from = new Location(server.getWorld(world), x, y, z, 30, 10);
        // The stub player reports whatever location teleportAsync last set, so this places Steve
        // at the portal. Yaw 30 and pitch 10 let a test check that facing is kept.
        steve.teleportAsync(from);
        PlayerPortalEvent event = new PlayerPortalEvent(steve, from, cause);
        server.getPluginManager().callEvent(event);
        return event;
    }

    private void assertAt(String world, double x, double y, double z) {
        Location at = steve.getLocation();
        assertEquals(List.of(world, x, y, z), List.of(at.getWorld().getName(), at.getX(), at.getY(), at.getZ()));
    }

    @Test
    void enableWritesDefaultConfigAndDisableUnregistersListener() throws Exception {
        enable(null);
        assertTrue(Files.exists(plugins.resolve("PoliPortalsManager/config.yml")));
        String banner = console.toString(StandardCharsets.UTF_8);
        assertTrue(banner.contains("[PoliPortalsManager] §fВерсия: §a1.0"), banner);
        assertTrue(banner.contains("Разработчики: §eevtanor"), banner);
        // The shipped config.yml holds four rules, and one of them sends world's nether portal to
        // world_nether.
        assertTrue(banner.contains("Настроено правил телепортации: §e4"), banner);
        assertTrue(travel("world", 80, 64, -16, TeleportCause.NETHER_PORTAL).isCancelled());
        assertAt("world_nether", 10.5, 64.0, -1.5);

        plugin.onDisable();
        plugin = null;
        // Once the plug-in is disabled, nothing handles the event, so it stays uncancelled.
        assertFalse(travel("world", 80, 64, -16, TeleportCause.NETHER_PORTAL).isCancelled());
        assertTrue(console.toString(StandardCharsets.UTF_8).contains("PoliPortalsManager выгружен"));
    }

    @Test
    void netherTravelScalesCoordinatesAndSearchesSafeSpot() throws Exception {
        enable("portal_mappings: {'world:nether': world_nether, 'world_nether:nether': world, 'mine:nether': lava_nether}");
        travel("world", 80, 64, -16, TeleportCause.NETHER_PORTAL);
        // The point is divided by 8 and centred on its block: x 80/8=10 gives 10.5, and z -16/8=-2
        // gives -1.5.
        assertAt("world_nether", 10.5, 64.0, -1.5);
        assertEquals(List.of(30f, 10f), List.of(steve.getLocation().getYaw(), steve.getLocation().getPitch()));
        travel("world_nether", 10, 60, -2, TeleportCause.NETHER_PORTAL);
        // The return trip multiplies by 8: 10×8=80 gives 80.5, and -2×8=-16 gives -15.5. y 60 is
        // raised to the ground at 64.
        assertAt("world", 80.5, 64.0, -15.5);
        travel("world_nether", 10, 70, -2, TeleportCause.NETHER_PORTAL);
        assertAt("world", 80.5, 64.0, -15.5);
        travel("world", 80, 30, -16, TeleportCause.NETHER_PORTAL);
        // From y=30, inside stone, the expected spot matches world_nether's spawn at 0, 64, 0.
        assertAt("world_nether", 0.0, 64.0, 0.0);
        travel("mine", 80, 64, -16, TeleportCause.NETHER_PORTAL);
        // y=64 is lava here, so the player is expected on top of the ledge at 71.
        assertAt("lava_nether", 10.5, 71.0, -1.5);
    }

    @Test
    void withoutSafeSearchTheExactSpotIsUsed() throws Exception {
        enable("{find_safe_location: false, portal_mappings: {'world_nether:nether': world}}");
        travel("world_nether", 10, 70, -2, TeleportCause.NETHER_PORTAL);
        // With the search off, the scaled point is used as it is: 80, 70, -16, with no +0.5
        // centring.
        assertAt("world", 80.0, 70.0, -16.0);
    }

    @Test
    void endPortalAndGateway() throws Exception {
        enable("portal_mappings: {'world:end': world_the_end, 'world_the_end:end': world,"
                + " 'world_the_end:end_gateway': mine}");
        travel("world", 100, 64, 100, TeleportCause.END_PORTAL);
        assertAt("world_the_end", 0.0, 64.0, 0.0);
        travel("world_the_end", 5, 64, 5, TeleportCause.END_PORTAL);
        // Leaving the end expects the target's spawn centred on its block, 0.5, 64, 0.5.
        assertAt("world", 0.5, 64.0, 0.5);
        travel("world_the_end", 5, 64, 5, TeleportCause.END_GATEWAY);
        // end_gateway is its own rule key, so the same spot leads to mine instead of world.
        assertAt("mine", 0.5, 64.0, 0.5);
    }

    @Test
    void unmappedPortalsAndOtherCausesPassThrough() throws Exception {
        // The mixed-case key still matches world and a nether portal, while END_PORTAL and PLUGIN
        // find no rule.
        enable("portal_mappings: {'World:Nether': world_nether}");
        assertFalse(travel("world", 8, 64, 8, TeleportCause.END_PORTAL).isCancelled());
        assertFalse(travel("world", 8, 64, 8, TeleportCause.PLUGIN).isCancelled());
        assertAt("world", 8.0, 64.0, 8.0);
        assertTrue(travel("world", 8, 64, 8, TeleportCause.NETHER_PORTAL).isCancelled());
        assertAt("world_nether", 1.5, 64.0, 1.5);
    }

    @Test
    void missingTargetWorldLeavesPlayerInPlace() throws Exception {
        enable("portal_mappings: {'world:nether': nowhere}");
        // The event is still cancelled, so the player does not move, and the missing world is
        // logged.
        assertTrue(travel("world", 8, 64, 8, TeleportCause.NETHER_PORTAL).isCancelled());
        assertAt("world", 8.0, 64.0, 8.0);
        assertTrue(console.toString(StandardCharsets.UTF_8).contains("Мир 'nowhere' не найден!"));
    }

    @Test
    void arrivalSendsMessageAndSound() throws Exception {
        enable("{teleport_message: '&6{PLAYER} в {DESTINATION_WORLD}', teleport_sound: BLOCK_PORTAL_TRAVEL,"
                + " portal_mappings: {'world:nether': world_nether}}");
        travel("world", 8, 64, 8, TeleportCause.NETHER_PORTAL);
        // &6 becomes §6, both placeholders are filled in, and the message arrives before the
        // sound.
        assertEquals(List.of("§6Steve в world_nether", "sound BLOCK_PORTAL_TRAVEL"), steve.getReceived());
        assertTrue(console.toString(StandardCharsets.UTF_8)
                .contains("Steve телепортирован из world в world_nether через nether портал"));

        writeConfig("{teleport_message: '', teleport_sound: NO_SUCH_SOUND, portal_mappings: {'world:nether': world_nether}}");
        Main.getInstance().reloadPlugin();
        steve.getReceived().clear();
        travel("world", 8, 64, 8, TeleportCause.NETHER_PORTAL);
        // An empty message sends nothing, and an unknown sound name falls back to
        // ENTITY_ENDERMAN_TELEPORT.
        assertEquals(List.of("sound ENTITY_ENDERMAN_TELEPORT"), steve.getReceived());
    }

    @Test
    void experienceAndInventoryAreClearedOnlyWhenNotKept() throws Exception {
        steve.setLevel(10);
        steve.setExp(0.5f);
        steve.getInventory().addItem(Material.STONE);
        enable("portal_mappings: {'world:nether': world_nether}");
        travel("world", 8, 64, 8, TeleportCause.NETHER_PORTAL);
        assertEquals(List.of(10, 0.5f, List.of(Material.STONE)),
                List.of(steve.getLevel(), steve.getExp(), steve.getInventory().getContents()));

        writeConfig("{keep_experience: false, keep_inventory: false, portal_mappings: {'world:nether': world_nether}}");
        Main.getInstance().reloadPlugin();
        travel("world", 8, 64, 8, TeleportCause.NETHER_PORTAL);
        assertEquals(List.of(0, 0f, List.of()),
                List.of(steve.getLevel(), steve.getExp(), steve.getInventory().getContents()));
    }

    @Test
    void reloadChangesRulesTheListenerFollowsAndQueriesHandOutCopies() throws Exception {
        enable("portal_mappings: {'world:nether': world_nether}");
        writeConfig("portal_mappings: {'world:nether': mine}");
        Main.getInstance().reloadPlugin();
        travel("world", 8, 64, 8, TeleportCause.NETHER_PORTAL);
        // Both worlds are NORMAL, so there is no scaling, only centring: 8 gives 8.5.
        assertAt("mine", 8.5, 64.0, 8.5);

        ConfigManager configManager = Main.getInstance().getConfigManager();
        Map<String, String> rules = configManager.getAllPortalRules();
        assertEquals(Map.of("world:nether", "mine"), rules);
        // The count stays 1 after clearing, so getAllPortalRules hands out a copy.
        rules.clear();
        assertEquals(1, configManager.getPortalRulesCount());
        // The lookup ignores case in both the world name and the portal type.
        assertEquals("mine", configManager.getTargetWorld("WORLD", "Nether"));
    }
}
