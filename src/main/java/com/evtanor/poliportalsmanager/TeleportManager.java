package com.evtanor.poliportalsmanager;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class TeleportManager {
    
    private final Main plugin;
    private final ConfigManager configManager;
    
    public TeleportManager(Main plugin) {
        this.plugin = plugin;
        this.configManager = plugin.getConfigManager();
    }
    
    /**
     * Телепортирует игрока согласно route из конфигурации
     * @param player Игрок которого телепортируем
     * @param fromLocation Откуда телепортируем (для расчета координат)
     * @param portalType Тип портала (nether, end, etc.)
     */
    public void teleportPlayerThroughPortal(Player player, Location fromLocation, String portalType) {
        // Checks the rule again so the method stands on its own when called without the listener's
        // check.
        String sourceWorldName = fromLocation.getWorld().getName();
        
        // Проверяем наличие правила в конфигурации
        if (!configManager.hasPortalRule(sourceWorldName, portalType)) {
            if (configManager.isEnableLogging()) {
                plugin.getLogger().info("Нет правила для " + sourceWorldName + ":" + portalType);
            }
            return; // Нет правила для этого портала
        }
        
        String targetWorldName = configManager.getTargetWorld(sourceWorldName, portalType);
        World targetWorld = plugin.getServer().getWorld(targetWorldName);
        
        // The event is already cancelled, so a missing or unloaded world leaves the player in
        // place.
        if (targetWorld == null) {
            plugin.getLogger().warning("Мир '" + targetWorldName + "' не найден!");
            return;
        }
        
        // Рассчитываем целевые координаты
        Location targetLocation = calculateTargetLocation(fromLocation, targetWorld, portalType);

        // Очищаем инвентарь если его не нужно сохранять
        if (!configManager.isKeepInventory()) {
            player.getInventory().clear();
        }
        
        // Сбрасываем опыт если его не нужно сохранять
        if (!configManager.isKeepExperience()) {
            // Experience is cleared before the teleport and stays cleared even if the teleport
            // later fails.
            player.setExp(0);
            player.setLevel(0);
        }
        
        // Отправляем сообщение игроку
        sendTeleportMessage(player, targetWorldName);
        
        // Проигрываем звук
        playTeleportSound(player);
        
        // Телепортируем игрока асинхронно
        player.teleportAsync(targetLocation).thenAccept(success -> {
            if (success && configManager.isEnableLogging()) {
                plugin.getLogger().info(player.getName() + " телепортирован из " + 
                    sourceWorldName + " в " + targetWorldName + " через " + portalType + " портал");
            }
        });
    }
    
    /**
     * Рассчитывает целевые координаты с учетом типа мира назначения
     */
    private Location calculateTargetLocation(Location from, World targetWorld, String portalType) {
        double x = from.getX();
        double y = from.getY();
        double z = from.getZ();
        float yaw = from.getYaw();
        float pitch = from.getPitch();
        
        // Особые правила для разных типов порталов
        switch (portalType.toLowerCase()) {
            case "nether":
                // Для Нижнего мира: координаты делим/умножаем на 8
                if (from.getWorld().getEnvironment() == World.Environment.NETHER && 
                    targetWorld.getEnvironment() != World.Environment.NETHER) {
                    // Из Нижнего мира в Обычный/Теневой
                    x *= 8;
                    z *= 8;
                } else if (from.getWorld().getEnvironment() != World.Environment.NETHER && 
                          targetWorld.getEnvironment() == World.Environment.NETHER) {
                    // Из Обычного/Теневого в Нижний
                    x /= 8;
                    z /= 8;
                }
                break;
                
            case "end":
                // Для Края: обычно спавним в стандартном месте
                if (targetWorld.getEnvironment() == World.Environment.THE_END) {
                    // Entering the End uses its spawn as is, without a safe-spot search.
                    return targetWorld.getSpawnLocation();
                }
                // Если возвращаемся из Края в другой мир - спавним в безопасном месте
                return findSafeLocation(targetWorld.getSpawnLocation());
                
            // End portals leaving the End and gateways always search for a safe spot, whatever
            // find_safe_location says.
            case "end_gateway":
                // Для шлюзов Края - всегда в безопасное место
                return findSafeLocation(targetWorld.getSpawnLocation());
        }
        
        // Yaw and pitch are kept, so the player faces the same way after arrival.
        Location newLocation = new Location(targetWorld, x, y, z, yaw, pitch);
        
        // Если включена опция поиска безопасного места
        if (configManager.isFindSafeLocation()) {
            return findSafeLocation(newLocation);
        }
        
        return newLocation;
    }
    
    /**
     * Ищет безопасное место для телепортации
     */
    private Location findSafeLocation(Location location) {
        World world = location.getWorld();
        int x = location.getBlockX();
        int y = location.getBlockY();
        int z = location.getBlockZ();
        
        int maxHeight = configManager.getMaxSafeSearchHeight();
        int minHeight = configManager.getMinSafeSearchHeight();
        
        // Ищем безопасный блок начиная с заданной высоты вверх
        for (int dy = 0; dy <= maxHeight; dy++) {
            int checkY = y + dy;
            // Stops at the world's height limit instead of probing blocks outside it.
            if (checkY > world.getMaxHeight()) break;
            
            Block feetBlock = world.getBlockAt(x, checkY, z);
            Block headBlock = world.getBlockAt(x, checkY + 1, z);
            Block groundBlock = world.getBlockAt(x, checkY - 1, z);
            
            if (isSafeBlock(feetBlock) && isSafeBlock(headBlock) && groundBlock.getType().isSolid()) {
                // Adding 0.5 centres the player on the block.
                return new Location(world, x + 0.5, checkY, z + 0.5, 
                    location.getYaw(), location.getPitch());
            }
        }
        
        // Если не нашли сверху, ищем снизу
        for (int dy = 0; dy >= minHeight; dy--) {
            int checkY = y + dy;
            // Stops at the world's lower limit, which can be negative.
            if (checkY < world.getMinHeight()) break;
            
            Block feetBlock = world.getBlockAt(x, checkY, z);
            Block headBlock = world.getBlockAt(x, checkY + 1, z);
            Block groundBlock = world.getBlockAt(x, checkY - 1, z);
            
            if (isSafeBlock(feetBlock) && isSafeBlock(headBlock) && groundBlock.getType().isSolid()) {
                return new Location(world, x + 0.5, checkY, z + 0.5, 
                    location.getYaw(), location.getPitch());
            }
        }
        
        return world.getSpawnLocation(); // Возвращаем стандартный спавн если не нашли
    }
    
    /**
     * Проверяет, является ли блок безопасным для спавна игрока
     */
    private boolean isSafeBlock(Block block) {
        Material type = block.getType();
        // Any non-solid block but lava counts as passable, water included. The ground has to be
        // a solid block, so lava is no ground either.
        return type != Material.LAVA && (type.isAir() || !type.isSolid() || type == Material.WATER);
    }
    
    /**
     * Отправляет сообщение игроку о телепортации
     */
    private void sendTeleportMessage(Player player, String targetWorld) {
        String message = configManager.getTeleportMessage();
        // An empty message turns the chat notice off.
        if (message != null && !message.isEmpty()) {
            // Supports two placeholders, {DESTINATION_WORLD} and {PLAYER}.
            message = message.replace("{DESTINATION_WORLD}", targetWorld)
                           .replace("{PLAYER}", player.getName());
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
        }
    }
    
    /**
     * Проигрывает звук телепортации
     */
    private void playTeleportSound(Player player) {
        try {
            // The config value must be an exact Sound constant name such as
            // "ENTITY_ENDERMAN_TELEPORT". Any other name falls back to the default sound.
            Sound sound = Sound.valueOf(configManager.getTeleportSound());
            player.playSound(player.getLocation(), sound, 1.0f, 1.0f);
        } catch (IllegalArgumentException e) {
            // Если звук не найден, используем стандартный
            player.playSound(player.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1.0f, 1.0f);
        }
    }
}
