/*
 * Reads the plugin's config file into a map of portal routes plus cached settings, and answers
 * route lookups for the portal listener and teleport code. loadConfig must run before any getter
 * is useful, since until then the fields hold Java defaults (false, null, 0). Route keys are
 * stored lowercased and every lookup lowercases its own key, so matching ignores case. A reload
 * reruns the same load, refilling this map and fields in place for code that already holds this
 * object.
 */
package com.evtanor.poliportalsmanager;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ConfigManager {
    
    private final JavaPlugin plugin;
    private FileConfiguration config;
    /**
     * Values are the target world names exactly as written in the config; only the keys are
     * lowercased.
     */
    private final Map<String, String> portalRules; // "source_world:portal_type" -> "target_world"
    
    // Основные настройки
    private boolean keepInventory;
    private boolean keepExperience;
    private boolean enableLogging;
    private boolean findSafeLocation;
    private String teleportMessage;
    private String teleportSound;
    private int maxSafeSearchHeight;
    private int minSafeSearchHeight;
    
    public ConfigManager(JavaPlugin plugin) {
        this.plugin = plugin;
        this.portalRules = new HashMap<>();
    }
    
    public void loadConfig() {
        // saveDefaultConfig writes the bundled default only when no file exists; reloadConfig then
        // re-reads the file from disk, so edits made since the last load take effect.
        plugin.saveDefaultConfig();
        plugin.reloadConfig();
        
        this.config = plugin.getConfig();
        
        // Очищаем старые правила
        portalRules.clear();
        
        // Загружаем правила телепортации
        if (config.contains("portal_mappings") && config.isConfigurationSection("portal_mappings")) {
            // getKeys(false) returns only direct children of portal_mappings, so each child key is
            // one route.
            for (String key : config.getConfigurationSection("portal_mappings").getKeys(false)) {
                String targetWorld = config.getString("portal_mappings." + key);
                portalRules.put(key.toLowerCase(), targetWorld);
                
                // This reads the config directly because the enableLogging field still holds the
                // previous load's value at this point.
                if (config.getBoolean("enable_logging", true)) {
                    plugin.getLogger().info("Загружено правило: " + key + " → " + targetWorld);
                }
            }
        }
        
        // Загружаем основные настройки
        this.keepInventory = config.getBoolean("keep_inventory", true);
        this.keepExperience = config.getBoolean("keep_experience", true);
        this.enableLogging = config.getBoolean("enable_logging", true);
        this.findSafeLocation = config.getBoolean("find_safe_location", true);
        this.teleportMessage = config.getString("teleport_message", "&aТелепортация в &e{DESTINATION_WORLD}&a...");
        this.teleportSound = config.getString("teleport_sound", "ENTITY_ENDERMAN_TELEPORT");
        this.maxSafeSearchHeight = config.getInt("max_safe_search_height", 10);
        // Used as a signed offset from the start height, so a negative value lets the downward
        // safe-spot search go that many blocks below.
        this.minSafeSearchHeight = config.getInt("min_safe_search_height", -10);
        
        if (enableLogging) {
            plugin.getLogger().info("Загружено " + portalRules.size() + " правил телепортации");
            plugin.getLogger().info("Сохранять инвентарь: " + keepInventory);
            plugin.getLogger().info("Сохранять опыт: " + keepExperience);
        }
    }
    
    public void reloadConfig() {
        loadConfig();
    }
    
    public String getTargetWorld(String sourceWorld, String portalType) {
        // For example, ("World", "NETHER") becomes "world:nether", matching a config key written
        // as World:Nether.
        String key = sourceWorld.toLowerCase() + ":" + portalType.toLowerCase();
        return portalRules.get(key);
    }
    
    public boolean hasPortalRule(String sourceWorld, String portalType) {
        String key = sourceWorld.toLowerCase() + ":" + portalType.toLowerCase();
        return portalRules.containsKey(key);
    }
    
    public int getPortalRulesCount() {
        return portalRules.size();
    }
    
    // Getters
    public boolean isKeepInventory() { return keepInventory; }
    public boolean isKeepExperience() { return keepExperience; }
    public boolean isEnableLogging() { return enableLogging; }
    public boolean isFindSafeLocation() { return findSafeLocation; }
    public String getTeleportMessage() { return teleportMessage; }
    public String getTeleportSound() { return teleportSound; }
    public int getMaxSafeSearchHeight() { return maxSafeSearchHeight; }
    public int getMinSafeSearchHeight() { return minSafeSearchHeight; }
    
    public Map<String, String> getAllPortalRules() {
        // Returns a copy, so callers cannot change the live rules.
        return new HashMap<>(portalRules);
    }
}
