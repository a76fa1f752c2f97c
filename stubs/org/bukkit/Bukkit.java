// Stand-in for Paper's API (stubs/): the static entry point, handing on to the one Server.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() { }

    /** Set by the host when it starts. */
    public static void setServer(Server server) { Bukkit.server = server; }

    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static int broadcast(Component message) { return server.broadcast(message); }
    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
    public static int getCurrentTick() { return server.getScheduler().currentTick(); }
    public static boolean addRecipe(Recipe recipe) { return server.addRecipe(recipe); }
    public static List<World> getWorlds() { return server.getWorlds(); }
}
