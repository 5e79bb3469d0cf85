/*
 * After a world change, a player without fly.bypass who arrives in a world not named in
 * Enabled-Worlds loses plugin-granted flight. They are removed from FlyCmd.list and sent
 * Plugin-Disabled-Message.
 */
package me.norraren.flyplus.Events;

import me.norraren.flyplus.Commands.FlyCmd;
import me.norraren.flyplus.FlyPlus;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;

public class OnWorldChange implements Listener {

    private final FlyPlus plugin = FlyPlus.getPlugin(FlyPlus.class);

    @EventHandler
    public void onWorldSwitch(PlayerChangedWorldEvent e) {
        Player p = e.getPlayer();
        if(!p.hasPermission("fly.bypass")) {
            if(!plugin.getConfig().getStringList("Enabled-Worlds").contains(p.getWorld().getName())) {
                // Only players in FlyCmd.list are touched, so flight given by other means stays on
                // even in a disabled world.
                if(FlyCmd.list.contains(p.getUniqueId())) {
                    FlyCmd.list.remove(p.getUniqueId());
                    p.setAllowFlight(false);
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', FlyPlus.hex(plugin.getConfig().getString("Plugin-Disabled-Message"))));

                }

            }

        }

    }


}
