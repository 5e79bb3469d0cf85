package me.norraren.flyplus.Events;

import java.util.ArrayList;
import java.util.UUID;

import me.norraren.flyplus.Commands.FlyCmd;
import me.norraren.flyplus.FlyPlus;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class OnQuit implements Listener {

    private final FlyPlus plugin = FlyPlus.getPlugin(FlyPlus.class);

    public static ArrayList<UUID> flightoff = new ArrayList<>();

    /**
     * With Keep-Fly-Status-On-Quit on, remembers players who left without flight so OnJoin keeps
     * it off. Only a self toggle through /fly removes an entry.
     */
    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        boolean flight = p.getAllowFlight();
        // The server joins the player again without flight, so the plugin's grant ends here.
        FlyCmd.list.remove(p.getUniqueId());
        if(plugin.getConfig().getBoolean("Keep-Fly-Status-On-Quit")) {
            if (!flight && !flightoff.contains(p.getUniqueId())) {
                flightoff.add(p.getUniqueId());
            }

        }

    }

}
