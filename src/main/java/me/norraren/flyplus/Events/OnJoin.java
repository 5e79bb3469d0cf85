/*
 * On join, when Fly-On-Join is true and the player has fly.join, grants flight and records them in
 * FlyCmd.list. A player listed in OnQuit.flightoff instead has flight turned off and any list
 * entry dropped.
 */
package me.norraren.flyplus.Events;

import me.norraren.flyplus.Commands.FlyCmd;
import me.norraren.flyplus.FlyPlus;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class OnJoin implements Listener {

    private final FlyPlus plugin = FlyPlus.getPlugin(FlyPlus.class);

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        if(plugin.getConfig().getBoolean("Fly-On-Join") && p.hasPermission("fly.join")) {
            if (OnQuit.flightoff.contains(p.getUniqueId())) {
                FlyCmd.list.remove(p.getUniqueId());
                p.setAllowFlight(false);
            } else {
                // The contains check keeps the list free of duplicates.
                if (!FlyCmd.list.contains(p.getUniqueId())) {
                    FlyCmd.list.add(p.getUniqueId());
                }
                p.setAllowFlight(true);
            }

        }

    }

}
