// Stand-in for Paper's API (stubs/): an online player; what it receives is printed as plain text with its name.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender {
    private final String name;
    private final World world;
    private final boolean op;
    private final Set<String> defaults;
    private final Set<String> denied = new HashSet<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private Entity target;
    private boolean sneaking;

    /** An op has every permission, others those in defaults; deny takes one away. */
    public Player(String name, World world, boolean op, Set<String> defaults) {
        super(EntityType.PLAYER);
        this.name = name;
        this.world = world;
        this.op = op;
        this.defaults = defaults;
    }

    @Override
    public String getName() { return name; }
    public PlayerInventory getInventory() { return inventory; }
    /**
     * Always the world's origin; Paper gives the player's actual position.
     */
    public Location getLocation() { return new Location(world, 0, 0, 0); }

    @Override
    public boolean hasPermission(String permission) { return !denied.contains(permission) && (op || defaults.contains(permission)); }
    public void deny(String permission) { denied.add(permission); }

    /** What the player looks at; the stand-in has no positions, so the range is not checked. */
    public Entity getTargetEntity(int range) { return target; }
    public void setTargetEntity(Entity target) { this.target = target; }
    public boolean isSneaking() { return sneaking; }
    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }

    /**
     * Always true; Paper returns false when the player already knew the recipe.
     */
    public boolean discoverRecipe(NamespacedKey recipe) {
        print("discovered recipe " + recipe);
        return true;
    }

    @Override
    public void sendMessage(Component message) { print("chat: " + Server.plain(message)); }
    @Override
    public void sendActionBar(Component message) { print("action bar: " + Server.plain(message)); }
    @Override
    public void showTitle(Title title) { print("title: " + Server.plain(title.title()) + " / " + Server.plain(title.subtitle())); }

    public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch) {
        print("sound: " + sound + " " + category + " volume " + volume + " pitch " + pitch);
    }

    private void print(String text) { System.out.println("[" + name + "] " + text); }
}
