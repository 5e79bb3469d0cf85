// Stand-in for the Bukkit API's Player: a name, a UUID, granted permission nodes, a world and
// flight; prints each message it gets and each change of its flight.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    public final Set<String> permissions = new HashSet<>();
    public World world;
    public boolean allowFlight;
    private final String name;
    private final UUID uuid = UUID.randomUUID();
    private final PrintStream out;

    public Player(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public World getWorld() {
        return world;
    }

    /**
     * Only granted nodes count here, whereas Bukkit also weighs operator status and defaults.
     */
    public boolean hasPermission(String node) {
        return permissions.contains(node);
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    /**
     * This only sets the flag, whereas Bukkit also ends flying when flight is removed.
     */
    public void setAllowFlight(boolean flight) {
        allowFlight = flight;
        out.println(name + " flight: " + flight);
    }

    public void sendMessage(String message) {
        out.println(name + ": " + message);
    }

}
