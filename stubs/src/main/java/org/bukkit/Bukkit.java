// Stand-in for the Bukkit API's static access to the server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public final class Bukkit {

    static Server server;

    public static Server getServer() {
        return server;
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.online;
    }

    /** The online player with this name, in any case, or null. */
    public static Player getPlayer(String name) {
        // Only exact names match here, whereas Bukkit also falls back to a name prefix.
        for (Player player : server.online) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

}
