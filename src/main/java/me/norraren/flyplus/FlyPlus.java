/*
 * Enables the plug-in by copying the default config into the data folder, giving the fly command
 * to FlyCmd and registering the join, quit and world-change listeners. It also offers hex, which
 * turns hex colour codes in message text into chat colours.
 */
package me.norraren.flyplus;

import java.util.regex.Pattern;

import me.norraren.flyplus.Commands.FlyCmd;
import me.norraren.flyplus.Events.OnJoin;
import me.norraren.flyplus.Events.OnQuit;
import me.norraren.flyplus.Events.OnWorldChange;

import net.md_5.bungee.api.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class FlyPlus extends JavaPlugin {

    /**
     * The pattern needs exactly six hex digits after the #. So #12345 is left as it is, and
     * #1234567 converts only #123456 and keeps the 7.
     */
    private static final Pattern HEX = Pattern.compile("#[0-9a-fA-F]{6}");

    @Override
    public void onEnable() {
        saveDefaultConfig();
        getCommand("fly").setExecutor(new FlyCmd());
        getServer().getPluginManager().registerEvents(new OnJoin(), this);
        getServer().getPluginManager().registerEvents(new OnQuit(), this);
        getServer().getPluginManager().registerEvents(new OnWorldChange(), this);
    }

    /**
     * Turns each #RRGGBB in the message into that colour; the & codes are left to the callers.
     */
    public static String hex(String message) {
        // Each match becomes the colour's string form: one § and x, then a § before each digit.
        // For example, #55FF55 becomes §x§5§5§F§F§5§5, as the tests expect.
        return HEX.matcher(message).replaceAll(match -> ChatColor.of(match.group()).toString());
    }

}
