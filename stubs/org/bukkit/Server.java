// Stand-in for Paper's API (stubs/): the server's players, worlds, recipes, scheduler and plugin manager.
package org.bukkit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final List<Player> players = new ArrayList<>();
    private final List<World> worlds = new ArrayList<>();
    private final List<Recipe> recipes = new ArrayList<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();

    /** A component as the plain text that the console prints. */
    public static String plain(Component component) { return PlainTextComponentSerializer.plainText().serialize(component); }

    public BukkitScheduler getScheduler() { return scheduler; }
    public PluginManager getPluginManager() { return pluginManager; }
    /** The live list: the host adds players who join. */
    public List<Player> getOnlinePlayers() { return players; }
    /** The live list: the host adds its worlds. */
    public List<World> getWorlds() { return worlds; }
    public boolean addRecipe(Recipe recipe) { return recipes.add(recipe); }
    public Iterator<Recipe> recipeIterator() { return recipes.iterator(); }

    /** Sends the message to every player, and prints it once for the console. */
    public int broadcast(Component message) {
        for (Player player : players) player.sendMessage(message);
        System.out.println("[broadcast] " + plain(message));
        return players.size();
    }
}
