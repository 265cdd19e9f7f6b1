/*
 * Runs a join-time captcha for a Bukkit server. On join, a player gets a random four-digit code,
 * is marked restricted and is teleported to a configured spot. One second later, a client-side
 * hologram of armor stands showing the code is sent to that player only. While restricted, chat,
 * movement and every command except /captcha are cancelled. A correct /captcha code lifts the
 * restriction, removes the code hologram and shows a second hologram with the "ready" text. All
 * three per-player maps are cleared on quit.
 */
package me.cynero;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.v1_16_R3.ChatComponentText;
import net.minecraft.server.v1_16_R3.EntityArmorStand;
import net.minecraft.server.v1_16_R3.EntityTypes;
import net.minecraft.server.v1_16_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_16_R3.PacketPlayOutEntityMetadata;
import net.minecraft.server.v1_16_R3.PacketPlayOutSpawnEntityLiving;
import net.minecraft.server.v1_16_R3.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Plugin extends JavaPlugin implements Listener, CommandExecutor {
    private static Plugin instance;

    public static Plugin getInstance() {
        return instance;
    }
    /**
     * Pending code per player; an entry exists only between join and a correct answer or quit.
     */
    private Map<Player, String> verificationCodes = new HashMap<>();
    /**
     * Armor stands spawned for the code hologram, kept so their entity ids can be destroyed on
     * success.
     */
    private Map<Player, List<EntityArmorStand>> armorStands = new HashMap<>();
    /**
     * Concurrent because the chat handler reads it from the async chat thread as well as the main
     * thread; true means restricted, false or absent means free.
     */
    private Map<Player, Boolean> playerRestrictions = new ConcurrentHashMap<>();

    @Override
    public void onEnable() {
        instance = this;

        // Copies the bundled config.yml to the data folder only if none exists yet.
        saveDefaultConfig();

        Bukkit.getPluginManager().registerEvents(this, this);
        // Relies on "captcha" being declared in the plugin descriptor, since getCommand returns
        // null otherwise.
        this.getCommand("captcha").setExecutor(this);
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // The code is also embedded in the hologram text below, replacing the %numbers%
        // placeholder.
        String code = generateVerificationCode();
        verificationCodes.put(player, code);
        playerRestrictions.put(player, true);

        // Bukkit's getDouble returns 0 for a missing path, so an unset location falls back to 0.
        double captchaX = getInstance().getConfig().getDouble("locations.captchaLocation.x");
        double captchaY = getInstance().getConfig().getDouble("locations.captchaLocation.y");
        double captchaZ = getInstance().getConfig().getDouble("locations.captchaLocation.z");

        double pitch = getInstance().getConfig().getDouble("locations.teleportLocation.pitch");
        double yaw = getInstance().getConfig().getDouble("locations.teleportLocation.yaw");

        Location captchaLocation = new Location(player.getWorld(), captchaX, captchaY, captchaZ);
        double teleportX = getInstance().getConfig().getDouble("locations.teleportLocation.x");
        double teleportY = getInstance().getConfig().getDouble("locations.teleportLocation.y");
        double teleportZ = getInstance().getConfig().getDouble("locations.teleportLocation.z");

        // Location takes yaw before pitch, hence the order here despite pitch being read first.
        Location teleportLocation = new Location(player.getWorld(), teleportX, teleportY, teleportZ, (float) yaw, (float) pitch);

        List<String> names = Arrays.asList(
                ChatColor.translateAlternateColorCodes('&', getInstance().getConfig().getString("texts.topName")),
                "",
                ChatColor.translateAlternateColorCodes('&', getInstance().getConfig().getString("texts.needName")),
                ChatColor.translateAlternateColorCodes('&', getInstance().getConfig().getString("texts.captchaCMD").replace("%numbers%", code)),
                "",
                ChatColor.translateAlternateColorCodes('&', getInstance().getConfig().getString("texts.serverName"))
        );
        // Filled inside the delayed task, so it stays empty until that task runs.
        List<EntityArmorStand> playerArmorStands = new ArrayList<>();

        player.teleport(teleportLocation);

        // Delayed 20 ticks (one second at normal tick rate) after the teleport.
        Bukkit.getScheduler().runTaskLater(this, () -> {
            for (String text : names) {
                // The stand is never added to the world; it exists only through the packets sent
                // to this one player.
                EntityArmorStand stand = createCustomArmorStand(captchaLocation, text);
                playerArmorStands.add(stand);
                PacketPlayOutSpawnEntityLiving spawnPacket = new PacketPlayOutSpawnEntityLiving(stand);
                ((CraftPlayer) player).getHandle().playerConnection.sendPacket(spawnPacket);
                // Sends name, invisibility and no-gravity separately, since the spawn packet
                // carries no metadata.
                PacketPlayOutEntityMetadata metadataPacket = new PacketPlayOutEntityMetadata(stand.getId(), stand.getDataWatcher(), true);
                ((CraftPlayer) player).getHandle().playerConnection.sendPacket(metadataPacket);
                // move down so the next line of the hologram sits below this one
                captchaLocation.subtract(0, 0.3, 0);
            }
            // Stores the list only if the player still has a pending code, so nothing is tracked
            // for a player who solved or quit within the delay.
            if (verificationCodes.containsKey(player)) armorStands.put(player, playerArmorStands);
        }, 20);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            // Exactly one argument is accepted; for example "/captcha 0042" gives args ["0042"].
            if (args.length == 1) {
                String code = args[0];
                if (verificationCodes.containsKey(player)) {
                    String expectedCode = verificationCodes.get(player);
                    // Plain string comparison, so leading zeros count: "42" does not match "0042".
                    if (code.equals(expectedCode)) {
                        player.sendMessage(ChatColor.GREEN + "Вы прошли капчу, теперь вы можете играть спокойно!");
                        verificationCodes.remove(player);
                        // Set to false rather than removed, so the entry stays until quit.
                        playerRestrictions.put(player, false);
                        if (armorStands.containsKey(player)) {
                            List<EntityArmorStand> stands = armorStands.get(player);
                            for (EntityArmorStand stand : stands) {
                                // Destroys each code-hologram stand by the id its spawn packet
                                // used.
                                PacketPlayOutEntityDestroy destroyPacket = new PacketPlayOutEntityDestroy(stand.getId());
                                ((CraftPlayer) player).getHandle().playerConnection.sendPacket(destroyPacket);
                            }
                            // Removes the list, so a later success would find nothing to destroy.
                            armorStands.remove(player);
                        }

                        double captchaX = this.getConfig().getDouble("locations.captchaLocation.x");
                        double captchaY = this.getConfig().getDouble("locations.captchaLocation.y");
                        double captchaZ = this.getConfig().getDouble("locations.captchaLocation.z");
                        // A fresh Location each time, because the hologram loop lowers its
                        // location in place.
                        Location captchaLocation = new Location(player.getWorld(), captchaX, captchaY, captchaZ);

                        List<String> names = Arrays.asList(
                                ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("texts.topName")),
                                " ",
                                ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("texts.needName")),
                                ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("texts.ready")),
                                " ",
                                ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("texts.serverName"))
                        );

                        // This success hologram's stands are not recorded in armorStands.
                        Bukkit.getScheduler().runTaskLater(this, () -> {
                            for (String text : names) {
                                EntityArmorStand stand = createCustomArmorStand(captchaLocation, text);
                                PacketPlayOutSpawnEntityLiving spawnPacket = new PacketPlayOutSpawnEntityLiving(stand);
                                ((CraftPlayer) player).getHandle().playerConnection.sendPacket(spawnPacket);
                                PacketPlayOutEntityMetadata metadataPacket = new PacketPlayOutEntityMetadata(stand.getId(), stand.getDataWatcher(), true);
                                ((CraftPlayer) player).getHandle().playerConnection.sendPacket(metadataPacket);
                                captchaLocation.subtract(0, 0.3, 0);
                            }
                        }, 20);
                    } else {
                        player.sendMessage(ChatColor.RED + "Ошибка в коде капчи");
                    }
                } else {
                    // Reached when the player has no pending code, for example after already
                    // solving it.
                    player.sendMessage(ChatColor.RED + "Ошибка при генерации капчи, пожалуйста перезайдите");
                }
            } else {
                player.sendMessage(ChatColor.RED + "Использование: /captcha <code>");
            }
        } else {
            sender.sendMessage(ChatColor.RED + "Команда только для игроков.");
        }
        // Always true, so Bukkit never prints the descriptor's usage text; errors are reported by
        // the messages above.
        return true;
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        // Boolean.TRUE.equals treats a missing entry as unrestricted, avoiding unboxing a null.
        if (Boolean.TRUE.equals(playerRestrictions.get(player))) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        // Cancelling the move event keeps the player at the teleport spot until solved.
        if (Boolean.TRUE.equals(playerRestrictions.get(player))) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        // Clearing all three maps drops every per-player entry, so a rejoin starts with a new
        // code.
        verificationCodes.remove(player);
        armorStands.remove(player);
        playerRestrictions.remove(player);
    }

    private EntityArmorStand createCustomArmorStand(Location location, String text) {
        // Converts to the server world handle, which the server armor stand constructor requires.
        WorldServer world = ((CraftWorld) location.getWorld()).getHandle();
        EntityArmorStand stand = new EntityArmorStand(EntityTypes.ARMOR_STAND, world);
        stand.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
        // Color codes are translated again here; the callers pass text that has already been
        // translated.
        stand.setCustomName(new ChatComponentText(ChatColor.translateAlternateColorCodes('&', text)));
        stand.setCustomNameVisible(true);
        stand.setNoGravity(true);
        // Invisible body with a visible name makes each stand show as one floating text line.
        stand.setInvisible(true);

        return stand;
    }

    private String generateVerificationCode() {
        Random random = new Random();
        // nextInt(10000) yields 0 to 9999 and %04d pads to four digits, e.g. 42 becomes "0042".
        return String.format("%04d", random.nextInt(10000));
    }

    @EventHandler
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
        Player player = event.getPlayer();
        // Prefix check on the raw message, so "/captcha 1234" passes while "/spawn" is cancelled.
        if (Boolean.TRUE.equals(playerRestrictions.get(player)) && !event.getMessage().startsWith("/captcha")) {
            event.setCancelled(true);
            player.sendMessage(ChatColor.RED + "Пожалуйста, завершите прохождение капчи, прежде чем использовать другие команды.");
        }
    }
}
