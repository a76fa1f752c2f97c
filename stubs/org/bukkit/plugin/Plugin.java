// Stand-in for Paper's API (stubs/): a plugin.
package org.bukkit.plugin;

public interface Plugin {
    String getName();
}
