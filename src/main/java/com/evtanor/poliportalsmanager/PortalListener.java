package com.evtanor.poliportalsmanager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPortalEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

/**
 * Only player portal travel is redirected. Other entities use vanilla behaviour.
 */
public class PortalListener implements Listener {
    
    private final Main plugin;
    private final TeleportManager teleportManager;
    private final ConfigManager configManager;
    
    public PortalListener(Main plugin) {
        this.plugin = plugin;
        // Needs the plugin's ConfigManager to exist already, because TeleportManager captures it
        // here.
        this.teleportManager = new TeleportManager(plugin);
        this.configManager = plugin.getConfigManager();
    }
    
    /**
     * Обрабатывает телепортацию игроков через порталы
     */
    @EventHandler
    public void onPlayerPortal(PlayerPortalEvent event) {
        Player player = event.getPlayer();
        // Null for any cause not listed in getPortalType. Such teleports are never touched.
        String portalType = getPortalType(event.getCause());
        
        // Проверяем, является ли это порталом, который нас интересует
        if (portalType == null) {
            return;
        }
        
        // Получаем информацию о мире откуда идет телепортация
        String sourceWorld = event.getFrom().getWorld().getName();
        
        // Проверяем, есть ли правило для этого портала
        if (!configManager.hasPortalRule(sourceWorld, portalType)) {
            // Если нет правила для этого портала - позволяем обычную телепортацию
            return;
        }
        
        // Отменяем стандартную телепортацию, так как мы будем телепортировать сами
        event.setCancelled(true);
        
        // Выполняем телепортацию согласно нашим правилам
        teleportManager.teleportPlayerThroughPortal(player, event.getFrom(), portalType);
    }
    
    /**
     * Телепортация сущностей через порталы остаётся стандартной
     */
    @EventHandler
    public void onEntityPortal(EntityPortalEvent event) {
    }
    
    /**
     * Определяет тип портала по причине телепортации
     */
    private String getPortalType(PlayerTeleportEvent.TeleportCause cause) {
        // The returned names must match the portal part of the config keys, e.g.
        // "world_nether:nether".
        switch (cause) {
            case NETHER_PORTAL:
                return "nether";
            case END_PORTAL:
                return "end";
            case END_GATEWAY:
                return "end_gateway";
            default:
                return null; // Не наш портал
        }
    }
}
