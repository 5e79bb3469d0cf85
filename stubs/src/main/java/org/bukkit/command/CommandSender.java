// Stand-in for the Bukkit API's CommandSender; the stand-in server's only senders are players.
package org.bukkit.command;

public interface CommandSender {

}
