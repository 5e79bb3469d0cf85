// Stand-in for the Bukkit API's ChatColor: hands on to the served bungeecord-chat one.
package org.bukkit;

public final class ChatColor {

    /**
     * These are bungee constants, whereas in Bukkit AQUA and WHITE belong to its own enum.
     */
    public static final net.md_5.bungee.api.ChatColor AQUA = net.md_5.bungee.api.ChatColor.AQUA;
    public static final net.md_5.bungee.api.ChatColor WHITE = net.md_5.bungee.api.ChatColor.WHITE;

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, textToTranslate);
    }

}
