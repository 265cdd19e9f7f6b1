// Stand-in for the Spigot 1.16.5 server.
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.File;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class CraftServer {
    public final Map<String, CraftPlayer> players = new HashMap<>();
    public final CommandSender console = new CommandSender("CONSOLE");
    private final CraftWorld world = new CraftWorld();
    public final Map<String, Command> commands = new HashMap<>();
    private final Map<Method, Listener> handlers = new HashMap<>();
    private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private long currentTick;

    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer();
        server.load(new File(args[0]));
        for (Scanner in = new Scanner(System.in, "UTF-8"); in.hasNextLine(); ) server.run(in.nextLine().trim());
    }

    public void load(File jar) throws Exception {
        Bukkit.server = this;
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) commands.put((String) name, new Command());
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init((String) description.get("name"));
        plugin.onEnable();
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) handlers.put(method, listener);
        }
    }

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) { tasks.put(task, currentTick + delay); }

    public void run(String line) throws Exception {
        String[] words = line.split(" ", 2);
        CraftPlayer player = players.get(words[0]);
        if (line.startsWith("/")) {
            dispatch(console, line.substring(1));
        } else if (words[0].equals("join")) {
            players.put(words[1], player = new CraftPlayer(words[1], new Location(world, 0, 64, 0)));
            callEvent(new PlayerJoinEvent(player), "join");
        } else if (words[1].startsWith("/")) {
            if (callEvent(new PlayerCommandPreprocessEvent(player, words[1]), "command")) dispatch(player, words[1].substring(1));
        } else if (words[1].equals("move")) {
            if (callEvent(new PlayerMoveEvent(player), "move")) player.step();
        } else if (words[1].equals("quit")) {
            callEvent(new PlayerQuitEvent(players.remove(words[0])), "quit");
        } else if (callEvent(new AsyncPlayerChatEvent(player), "chat")) {
            players.values().forEach(receiver -> receiver.sendMessage("<" + words[0] + "> " + words[1]));
        }
        // Each input line then advances 20 ticks and runs tasks that have come due; a Bukkit
        // server ticks on wall time, about 20 per second.
        for (int i = 0; i < 20; i++) {
            currentTick++;
            List<Runnable> due = new ArrayList<>();
            tasks.entrySet().removeIf(task -> task.getValue() <= currentTick && due.add(task.getKey()));
            due.forEach(Runnable::run);
        }
    }

    private void dispatch(CommandSender sender, String text) {
        String[] words = text.split(" ");
        Command command = commands.get(words[0]);
        if (command == null) sender.sendMessage("Unknown command.");
        else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private boolean callEvent(PlayerEvent event, String action) throws Exception {
        // Handlers run in HashMap order, with no priority or ignoreCancelled checks; Bukkit orders
        // them by EventPriority.
        for (Method method : handlers.keySet()) {
            if (method.getParameterTypes()[0].isInstance(event)) method.invoke(handlers.get(method), event);
        }
        // This cancelled notice exists only in this stub; Bukkit sends the player nothing when an
        // event is cancelled.
        if (event.isCancelled()) event.getPlayer().sendMessage(action + " cancelled");
        return !event.isCancelled();
    }
}
