// Stand-in for Paper's API (stubs/): runs a command; false asks for the usage line.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
