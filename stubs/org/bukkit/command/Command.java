// Stand-in for Paper's API (stubs/): a command.
package org.bukkit.command;

public abstract class Command { }
