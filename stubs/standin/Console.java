// Stand-in for the Paper server's console (stubs/): loads the plugin as the server does and plays the world from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTransformEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.EntitiesLoadEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Console {
    private final Server server = new Server();
    private final World world = new World();
    private final JavaPlugin plugin;
    private final Set<String> defaultPermissions = new HashSet<>();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<Integer, Entity> mobs = new TreeMap<>();
    private int nextId = 1;
    private long nextChunk;

    private final CommandSender console = new CommandSender() {
        @Override public String getName() { return "CONSOLE"; }
        @Override public boolean hasPermission(String permission) { return true; }
        @Override public void sendMessage(Component message) { System.out.println("[console] " + Server.plain(message)); }
    };

    /** Loads plugin.yml's main class from the classpath and enables it, with its data folder under serverFolder/plugins. */
    public Console(File serverFolder) throws Exception {
        Bukkit.setServer(server);
        server.getWorlds().add(world);
        Map<String, Object> description;
        try (InputStream in = Console.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        if (description.get("permissions") instanceof Map<?, ?> permissions) {
            permissions.forEach((name, spec) -> {
                // Only default: true is read; a permission with default "not op", which Paper
                // grants to non-ops, is given to no non-op here.
                if (spec instanceof Map<?, ?> fields && Boolean.TRUE.equals(fields.get("default"))) defaultPermissions.add(name.toString());
            });
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(server, new File(serverFolder, "plugins/" + description.get("name")), description);
        System.out.println("Enabling " + plugin.getName());
        plugin.onEnable();
        System.out.println(plugin.getName() + " enabled");
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new File(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) console.run(line);
        console.stop();
    }

    public void stop() {
        plugin.onDisable();
        System.out.println(plugin.getName() + " disabled");
    }

    /** Runs one console line; a blank line or one starting with # is skipped. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty() || words[0].startsWith("#")) return;
        System.out.println("> " + line.trim());
        try {
            command(words);
        } catch (IllegalArgumentException | IndexOutOfBoundsException ex) {
            System.out.println("? " + ex.getMessage() + " (see the README for the commands)");
        }
    }

    private void command(String[] w) {
        switch (w[0]) {
            case "join" -> {
                Player player = new Player(w[1], world, w.length > 2 && w[2].equals("op"), defaultPermissions);
                players.put(w[1], player);
                server.getOnlinePlayers().add(player);
                System.out.println(w[1] + " joined");
                call(new PlayerJoinEvent(player));
            }
            case "deny" -> player(w[1]).deny(w[2]);
            case "spawn" -> {
                LivingEntity mob = new LivingEntity(EntityType.valueOf(w[1]));
                CreatureSpawnEvent event = new CreatureSpawnEvent(mob, CreatureSpawnEvent.SpawnReason.valueOf(w[2]));
                call(event);
                System.out.println(event.isCancelled() ? w[1] + " spawn cancelled" : appear(mob) + " spawned");
            }
            case "chunk" -> {
                Chunk chunk = new Chunk(world, nextChunk++);
                List<Entity> loaded = new ArrayList<>();
                // Generated mobs fire no CreatureSpawnEvent here, though Paper reports them with
                // reason CHUNK_GEN; a plugin sees them only through EntitiesLoadEvent.
                for (String type : Arrays.copyOfRange(w, 1, w.length)) {
                    LivingEntity mob = new LivingEntity(EntityType.valueOf(type));
                    loaded.add(mob);
                    System.out.println(appear(mob) + " generated in chunk " + chunk.getChunkKey());
                }
                // Every chunk here counts as newly generated; Paper reports false for chunks
                // loaded from disk.
                call(new ChunkLoadEvent(chunk, true));
                call(new EntitiesLoadEvent(chunk, loaded));
            }
            case "kill" -> kill((LivingEntity) mob(w[1]), w);
            case "transform" -> transform(mob(w[1]), w[1], w[2], Arrays.copyOfRange(w, 3, w.length));
            case "craft" -> craft(player(w[1]), Arrays.copyOfRange(w, 2, w.length));
            case "look" -> {
                player(w[1]).setTargetEntity(w[2].equals("-") ? null : mob(w[2]));
                System.out.println(w[1] + " looks at " + (w[2].equals("-") ? "nothing" : "#" + w[2]));
            }
            case "use" -> use(player(w[1]), Arrays.asList(w).subList(2, w.length));
            case "cmd" -> {
                CommandSender sender = w[1].equals("console") ? console : player(w[1]);
                PluginCommand command = plugin.getCommand(w[2]);
                if (command == null) System.out.println("Unknown command " + w[2]);
                else command.execute(sender, w[2], Arrays.copyOfRange(w, 3, w.length));
            }
            case "tick" -> {
                // Time moves only on this command; Paper advances about twenty ticks a second on
                // its own.
                for (int i = Integer.parseInt(w[1]); i > 0; i--) server.getScheduler().tick();
                System.out.println("now at tick " + server.getScheduler().currentTick());
            }
            case "list" -> mobs.forEach((id, mob) -> {
                if (!mob.isValid()) return;
                String name = mob.customName() == null ? "" : " \"" + Server.plain(mob.customName()) + "\"";
                System.out.println("#" + id + " " + mob.getType() + name + " " + mob.getPersistentDataContainer());
            });
            default -> throw new IllegalArgumentException("unknown command " + w[0]);
        }
    }

    /** kill ID CAUSE | kill ID by NAME|ID | kill ID shot NAME|ID|- */
    private void kill(LivingEntity dead, String[] w) {
        if (w[2].equals("by") || w[2].equals("shot")) {
            LivingEntity source = w[3].equals("-") ? null : players.containsKey(w[3]) ? players.get(w[3]) : (LivingEntity) mob(w[3]);
            boolean shot = w[2].equals("shot");
            Entity damager = shot ? new Projectile(EntityType.ARROW, source) : source;
            dead.setLastDamageCause(new EntityDamageByEntityEvent(damager, dead, shot ? DamageCause.PROJECTILE : DamageCause.ENTITY_ATTACK));
            // As the server does, a player who struck or shot the mob is credited as its killer.
            if (source instanceof Player player) dead.setKiller(player);
        } else {
            dead.setLastDamageCause(new EntityDamageEvent(dead, DamageCause.valueOf(w[2])));
        }
        System.out.println("#" + w[1] + " " + dead.getType() + " dies");
        call(new EntityDeathEvent(dead));
        // As the server does, a dying slime splits (here always in two: the stand-in keeps no sizes).
        String type = dead.getType().name();
        if (type.equals("SLIME") || type.equals("MAGMA_CUBE")) transform(dead, w[1], "SPLIT", new String[] {type, type});
        dead.remove();
    }

    /** Fires the transform and, unless it is cancelled, replaces the mob by its results. */
    private void transform(Entity source, String id, String reason, String[] types) {
        List<Entity> results = new ArrayList<>();
        for (String type : types) results.add(new LivingEntity(EntityType.valueOf(type)));
        EntityTransformEvent event = new EntityTransformEvent(source, results, EntityTransformEvent.TransformReason.valueOf(reason));
        call(event);
        if (event.isCancelled()) {
            System.out.println("transform cancelled");
            return;
        }
        source.remove();
        for (Entity result : results) System.out.println("#" + id + " became " + appear(result));
    }

    /**
     * Only shapeless recipes are matched, by their ingredient types compared as sorted lists;
     * Paper crafts in a grid and does not put the result straight into the main hand.
     */
    private void craft(Player player, String[] ingredients) {
        List<String> given = new ArrayList<>(Arrays.asList(ingredients));
        given.sort(null);
        for (Iterator<Recipe> recipes = server.recipeIterator(); recipes.hasNext(); ) {
            if (!(recipes.next() instanceof ShapelessRecipe recipe)) continue;
            List<String> needed = new ArrayList<>();
            for (ItemStack item : recipe.getIngredientList()) needed.add(item.getType().name());
            needed.sort(null);
            if (!needed.equals(given)) continue;
            ItemStack result = recipe.getResult();
            player.getInventory().setItem(EquipmentSlot.HAND, result);
            Component name = result.getItemMeta().displayName();
            System.out.println(player.getName() + " crafted " + (name == null ? result.getType().name() : Server.plain(name)));
            return;
        }
        System.out.println("no recipe takes " + String.join(" ", ingredients));
    }

    /** use NAME [ID] [sneak]: a main-hand right-click at mob ID, or at the air. */
    private void use(Player player, List<String> rest) {
        player.setSneaking(rest.contains("sneak"));
        String target = rest.stream().filter(word -> !word.equals("sneak")).findFirst().orElse(null);
        if (target != null) {
            Entity mob = mob(target);
            System.out.println(player.getName() + " right-clicks #" + target + " " + mob.getType());
            // Only the main hand is reported; Paper fires these events once per hand, a second
            // time for OFF_HAND.
            call(new PlayerInteractEntityEvent(player, mob, EquipmentSlot.HAND));
            call(new PlayerInteractAtEntityEvent(player, mob, EquipmentSlot.HAND));
        } else {
            System.out.println(player.getName() + " right-clicks the air" + (player.isSneaking() ? ", sneaking" : ""));
            // Fired even with an empty hand, when the item is null; Paper reports RIGHT_CLICK_AIR
            // only when the player holds something.
            call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, player.getInventory().getItem(EquipmentSlot.HAND)));
        }
        player.setSneaking(false);
    }

    private String appear(Entity entity) {
        world.addEntity(entity);
        mobs.put(nextId, entity);
        return "#" + nextId++ + " " + entity.getType();
    }

    private Entity mob(String id) {
        Entity mob = mobs.get(Integer.parseInt(id));
        if (mob == null || !mob.isValid()) throw new IllegalArgumentException("no mob #" + id);
        return mob;
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (player == null) throw new IllegalArgumentException("no player " + name);
        return player;
    }

    private void call(Event event) { server.getPluginManager().callEvent(event); }
}
