/*
 * Handles /fly for players. With no argument it toggles the sender's own flight. With one argument
 * it reloads the config, shows help, toggles every online player, or toggles one named player.
 * Each toggle reads and updates the shared static list, adding a UUID together with
 * setAllowFlight(true) or removing it together with setAllowFlight(false), so list and flight
 * state change as a pair. Messages come from config keys and pass through FlyPlus.hex and then '&'
 * colour-code translation. A self-enable also drops the player from OnQuit.flightoff, which OnJoin
 * reads on the next join.
 */
package me.norraren.flyplus.Commands;

import java.util.ArrayList;
import java.util.UUID;

import me.norraren.flyplus.Events.OnQuit;
import me.norraren.flyplus.FlyPlus;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Holds the UUIDs of players this plugin has given flight to; membership, not getAllowFlight,
 * decides each toggle. OnJoin, OnQuit and OnWorldChange also change it.
 */
public class FlyCmd implements CommandExecutor {

    /**
     * Shared with the event listeners as one static ArrayList. Duplicates are kept out only by the
     * contains check placed before each add here and in OnJoin.
     */
    public static ArrayList<UUID> list = new ArrayList<>();

    /**
     * Every config read below goes through this, so values changed by /fly reload are seen from
     * the next read on.
     */
    private final FlyPlus plugin = FlyPlus.getPlugin(FlyPlus.class);

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String alias, String[] args) {
        // Only players can use the command; any other sender, such as the console, is told so.
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }
        Player p = (Player) sender;
        String enabledBy;
        // Built up front for the branch that targets another player. There both go to the
        // target and name the sender. Both keys must exist in the config, since replace is called
        // on the result.
        enabledBy = plugin.getConfig().getString("Enabled-By-Message");
        enabledBy = enabledBy.replace("%player%", p.getName());
        String disabledBy;
        disabledBy = plugin.getConfig().getString("Disabled-By-Message");
        disabledBy = disabledBy.replace("%player%", p.getName());
        // Outside the enabled worlds only players with the bypass permission may use the command
        if(!plugin.getConfig().getStringList("Enabled-Worlds").contains(p.getWorld().getName()) && (!plugin.getConfig().getStringList("Enabled-Worlds").contains(p.getWorld().getName()) && !p.hasPermission("fly.bypass"))) {
            // Inside the blocked-world case, holders of fly.toggle are told the plugin is off
            // here, and anyone else gets the no-permission text.
            if(p.hasPermission("fly.toggle")) {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', FlyPlus.hex(plugin.getConfig().getString("Plugin-Disabled-Message"))));
            } else {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', FlyPlus.hex(plugin.getConfig().getString("No-Permission-Message"))));
            }
        } else {
            // Only the fly alias is handled. Any other alias that reaches this executor goes
            // straight to the final return with no reply.
            if (alias.equalsIgnoreCase("fly")) {
                if (args.length == 0) {
                    if (!p.hasPermission("fly.toggle")) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', FlyPlus.hex(plugin.getConfig().getString("No-Permission-Message"))));
                    }
                    if (p.hasPermission("fly.toggle")) {
                        // Example: a player given flight by other means but absent from the list
                        // is granted it again by the first /fly, and loses it only on the second.
                        if (!list.contains(p.getUniqueId())) {
                            list.add(p.getUniqueId());
                            // Clearing the flightoff entry lets OnJoin grant flight again on the
                            // next join.
                            if (OnQuit.flightoff.contains(p.getUniqueId())) {
                                OnQuit.flightoff.remove(p.getUniqueId());
                            }
                            p.setAllowFlight(true);
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', FlyPlus.hex(plugin.getConfig().getString("Enable-Message"))));
                            return true;
                        } else {
                            if (list.contains(p.getUniqueId())) {
                                list.remove(p.getUniqueId());
                                p.setAllowFlight(false);
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', FlyPlus.hex(plugin.getConfig().getString("Disable-Message"))));
                                return true;

                            }
                        }
                    }

                } else if (args.length == 1) {
                    if (args[0].equalsIgnoreCase("reload")) {
                        if (!p.hasPermission("fly.reload")) {
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', FlyPlus.hex(plugin.getConfig().getString("No-Permission-Message"))));
                        } else {
                            // After the reload, getConfig returns the new values, so the reload
                            // message itself is read from the reloaded file.
                            plugin.reloadConfig();
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', FlyPlus.hex(plugin.getConfig().getString("Reload-Message"))));

                        }

                    } else if (args[0].equalsIgnoreCase("help")) {
                        // The help text is fixed here and does not come from the config.
                        p.sendMessage(ChatColor.AQUA + "--------------------" + ChatColor.WHITE + ">>FlyPlus<<" + ChatColor.AQUA + "--------------------");
                        p.sendMessage(ChatColor.AQUA + "/fly || Toggle fly on/off. (Yourself)");
                        p.sendMessage(ChatColor.AQUA + "/fly <player> || Toggle fly on/off. (For others)");
                        p.sendMessage(ChatColor.AQUA + "/fly all || Toggle fly on/off. (For everyone online)");
                        p.sendMessage(ChatColor.AQUA + "/fly reload || Reload the config.");
                        p.sendMessage(ChatColor.AQUA + "/fly help || See help page.");
                        p.sendMessage(ChatColor.AQUA + "--------------------" + ChatColor.WHITE + ">>FlyPlus<<" + ChatColor.AQUA + "--------------------");

                    } else if (args[0].equalsIgnoreCase("all")){
                        // Each online player is flipped on their own membership, not set to one
                        // shared state. Example: with A in the list and B not, A loses flight and
                        // B gains it, and each gets the matching message. OnQuit.flightoff is left
                        // unchanged.
                        if (p.hasPermission("fly.all")) {
                            for (Player onlinep : Bukkit.getOnlinePlayers()) {
                                if(!list.contains(onlinep.getUniqueId())) {
                                    list.add(onlinep.getUniqueId());
                                    onlinep.setAllowFlight(true);
                                    onlinep.sendMessage(ChatColor.translateAlternateColorCodes('&', FlyPlus.hex(plugin.getConfig().getString("Enabled-For-Everyone"))));

                                } else {
                                    list.remove(onlinep.getUniqueId());
                                    onlinep.setAllowFlight( false);
                                    onlinep.sendMessage(ChatColor.translateAlternateColorCodes('&', FlyPlus.hex(plugin.getConfig().getString("Disabled-For-Everyone"))));

                                }

                            }
                        } else {
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', FlyPlus.hex(plugin.getConfig().getString("No-Permission-Message"))));
                        }

                    } else {
                        // Any other single argument is taken as a player name. Because reload,
                        // help and all are matched first, a player with one of those names cannot
                        // be targeted this way.
                        if (!p.hasPermission("fly.others")) {
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', FlyPlus.hex(plugin.getConfig().getString("No-Permission-Message"))));
                        } else {
                            // getPlayer only finds players who are online, so an offline or
                            // unknown name is answered with No-Target-Message.
                            Player t = Bukkit.getPlayer(args[0]);
                            if (t == null) {
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', FlyPlus.hex(plugin.getConfig().getString("No-Target-Message"))));
                                return true;

                            }
                            String enabledFor;
                            // These two keys must exist too. They carry the target's name and go
                            // only to the sender.
                            enabledFor = plugin.getConfig().getString("Enabled-For-Message");
                            enabledFor = enabledFor.replace("%player%", t.getName());
                            String disabledFor;
                            disabledFor = plugin.getConfig().getString("Disabled-For-Message");
                            disabledFor = disabledFor.replace("%player%", t.getName());

                            // Unlike the self toggle, enabling someone else leaves any
                            // OnQuit.flightoff entry for them in place.
                            if (!list.contains(t.getUniqueId())) {
                                list.add(t.getUniqueId());
                                t.setAllowFlight(true);
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', FlyPlus.hex(enabledFor)));
                                // The target is told who changed their flight, because enabledBy
                                // carries the sender's name.
                                t.sendMessage(ChatColor.translateAlternateColorCodes('&', FlyPlus.hex(enabledBy)));
                                return true;

                            } else {
                                if (list.contains(t.getUniqueId())) {
                                    list.remove(t.getUniqueId());
                                    t.setAllowFlight( false);
                                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', FlyPlus.hex(disabledFor)));
                                    t.sendMessage(ChatColor.translateAlternateColorCodes('&', FlyPlus.hex(disabledBy)));
                                    return true;

                                }

                            }

                        }

                    }

                }

            }

        }
        // Returning true on every path stops Bukkit from printing the command's usage line. This
        // includes calls with two or more arguments, which get no reply.
        return true;

    }

}
