// Stand-in for the server (stubs/): keeps worlds and online players, loads a plug-in from the
// plugin.yml on a class path, dispatches typed commands and tab requests, and hands events to
// listeners. A real server does all of this itself.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Map<UUID, World> worlds = new LinkedHashMap<>();
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private JavaPlugin plugin;

    public Server() {
        Bukkit.setServer(this);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public World getWorld(UUID id) {
        return worlds.get(id);
    }

    public Player getPlayer(UUID id) {
        return players.get(id);
    }

    public Collection<Player> getOnlinePlayers() {
        return List.copyOf(players.values());
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    /** Parses "stone" or "minecraft:stone"; anything that is not a block is refused. */
    public BlockData createBlockData(String data) {
        Material material = data == null ? null : Material.matchMaterial(data);
        if (material == null || !material.isBlock()) {
            throw new IllegalArgumentException("Could not parse data: " + data);
        }
        return material.createBlockData();
    }

    public World createWorld(String name) {
        World world = new World(name);
        worlds.put(world.getUID(), world);
        return world;
    }

    public void join(Player player) {
        players.put(player.getUniqueId(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getUniqueId());
    }

    /** The move event comes first, as on a real server; a cancelled move leaves the player where it was. */
    public void move(Player player, Location to) {
        if (!pluginManager.callEvent(new PlayerMoveEvent(player)).isCancelled()) {
            player.teleport(to);
        }
    }

    /** Loads the plug-in that plugin.yml names ("main", "name", "commands") and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        Map<String, Object> declared = (Map<String, Object>) description.getOrDefault("commands", Map.of());
        for (String command : declared.keySet()) {
            commands.put(command.toLowerCase(Locale.ROOT), new PluginCommand(command));
        }
        plugin.init(this, name, new File(pluginsFolder, name), loader);
        plugin.onEnable();
        return plugin;
    }

    /** Disables the plug-in, then drops its listeners, tasks and commands. */
    public void disablePlugin() {
        if (plugin != null) {
            plugin.onDisable();
            plugin = null;
        }
        pluginManager.clear();
        scheduler.cancelTasks();
        commands.clear();
    }

    /** A typed command without its slash, such as "dba group list". */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** A partly typed command without its slash; a trailing space starts a new, empty argument. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null || words.length < 2) {
            return List.of();
        }
        return command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void tick() {
        scheduler.tick();
    }
}
