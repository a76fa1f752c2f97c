// Stand-in for Paper's API (stubs/): a command that plugin.yml declares, run by its executor.
package org.bukkit.command;

import net.kyori.adventure.text.Component;

public class PluginCommand extends Command {
    private final String usage;
    private final String permission;
    private CommandExecutor executor;

    public PluginCommand(String usage, String permission) {
        this.usage = usage;
        this.permission = permission;
    }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    /** Checks the permission, runs the executor, and sends the usage line when it returns false. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (permission != null && !sender.hasPermission(permission)) {
            sender.sendMessage(Component.text("You do not have permission to use this command."));
        } else if (!executor.onCommand(sender, this, label, args) && usage != null) {
            sender.sendMessage(Component.text(usage.replace("<command>", label)));
        }
        return true;
    }
}
