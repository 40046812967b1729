/*
 * Plugin entry point: on enable it loads the configuration, then builds the portal listener, which
 * in turn builds the teleport manager, and registers it for events. Both take this plugin's
 * ConfigManager in their constructors, so the manager must exist first. A reload refreshes that
 * same object in place, and on disable the listener is unregistered.
 */
package com.evtanor.poliportalsmanager;

import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    
    private static Main instance;
    private ConfigManager configManager;
    private PortalListener portalListener;
    
    @Override
    public void onEnable() {
        instance = this;
        
        // Инициализация конфигурации
        this.configManager = new ConfigManager(this);
        // Loaded here so that the rule count logged at the end of startup reflects the file.
        this.configManager.loadConfig();
        
        // Инициализация слушателя порталов
        this.portalListener = new PortalListener(this);
        
        // Регистрация событий
        getServer().getPluginManager().registerEvents(portalListener, this);
        
        // Красивое сообщение при запуске
        getLogger().info("§a======================================");
        getLogger().info("§bPoliPortalsManager §fуспешно загружен!");
        getLogger().info("§fВерсия: §a" + getDescription().getVersion());
        getLogger().info("§fРазработчики: §e" + String.join(", ", getDescription().getAuthors()));
        getLogger().info("§fНастроено правил телепортации: §e" + configManager.getPortalRulesCount());
        getLogger().info("§a======================================");
    }
    
    @Override
    public void onDisable() {
        // Очистка ресурсов
        if (portalListener != null) {
            // The null check covers a disable that happens before onEnable has assigned the
            // listener.
            HandlerList.unregisterAll(portalListener);
        }
        
        getLogger().info("§cPoliPortalsManager выгружен");
    }
    
    public static Main getInstance() {
        // Null until onEnable has run.
        return instance;
    }
    
    public ConfigManager getConfigManager() {
        return configManager;
    }
    
    /**
     * Перезагружает конфигурацию плагина
     */
    public void reloadPlugin() {
        // Updates the existing ConfigManager, so the listener and teleport manager see new rules
        // without being rebuilt.
        configManager.reloadConfig();
        getLogger().info("§aКонфигурация перезагружена!");
    }
}
