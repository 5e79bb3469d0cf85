// Stand-in for a Minecraft server, which is not rebuilt here: it loads one plug-in (a jar or a
// classes folder) from its plugin.yml, with its data folder in plugins/ beside it, and plays the
// players from console lines (NAME console runs a command as the console):
//   join NAME [WORLD] | quit NAME | world NAME WORLD | perm NAME NODE | NAME COMMAND [ARGS]
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    final List<Player> online = new ArrayList<>();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final PrintStream out;
    private final CommandSender console;
    private File dataFolder;

    public Server(PrintStream out) {
        this.out = out;
        console = message -> out.println("console: " + message);
        // Each new Server replaces the static one, whereas Bukkit refuses to set its server a
        // second time.
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(System.out);
        server.load(new File(args[0]));
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line = console.readLine(); line != null; line = console.readLine()) {
            try {
                server.run(line);
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    /** Reads the plug-in's plugin.yml, creates its main class and enables it. */
    public void load(File plugin) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {plugin.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        // The data folder goes under plugins/ beside the loaded file, whereas Bukkit puts a folder
        // named after the plug-in directly beside its jar.
        dataFolder = new File(plugin.getAbsoluteFile().getParentFile(), "plugins/" + description.get("name"));
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put((String) name, new PluginCommand());
        }
        ((JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance()).onEnable();
    }

    public void run(String line) throws Exception {
        String[] words = line.trim().split(" +");
        Player player = players.computeIfAbsent(words[words[0].matches("join|quit|world|perm") ? 1 : 0], name -> new Player(name, out));
        switch (words[0]) {
            case "join" -> {
                player.world = new World(words.length > 2 ? words[2] : "world");
                player.allowFlight = false;
                online.add(player);
                pluginManager.callEvent(new PlayerJoinEvent(player));
            }
            case "quit" -> {
                pluginManager.callEvent(new PlayerQuitEvent(player));
                online.remove(player);
            }
            case "world" -> {
                player.world = new World(words[2]);
                pluginManager.callEvent(new PlayerChangedWorldEvent(player));
            }
            case "perm" -> player.permissions.add(words[2]);
            default -> commands.get(words[1]).execute(words[0].equals("console") ? console : player, words[1], Arrays.copyOfRange(words, 2, words.length));
        }
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public File getDataFolder() {
        return dataFolder;
    }

}
