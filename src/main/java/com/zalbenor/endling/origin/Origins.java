package com.zalbenor.endling.origin;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Entity;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;

/**
 * The domestic/wild radar. Entities carry a persistent origin tag; an entity is domestic only if it is
 * tagged domestic, so untagged entities count as wild.
 */
public final class Origins {

    /**
     * Both origins are one byte under a single key. isDomestic treats any stored byte other than
     * DOMESTIC as wild.
     */
    private static final byte WILD = 0;
    private static final byte DOMESTIC = 1;

    private final NamespacedKey key;

    public Origins(Plugin plugin) {
        // The key is namespaced by this plugin, so an "origin" key from another plugin is a
        // different key.
        this.key = new NamespacedKey(plugin, "origin");
    }

    /** Has any tag at all (either origin). */
    public boolean tagged(Entity entity) {
        return entity.getPersistentDataContainer().has(key, PersistentDataType.BYTE);
    }

    /** True only if the entity is tagged domestic. Untagged mobs are treated as wild. */
    public boolean isDomestic(Entity entity) {
        Byte value = entity.getPersistentDataContainer().get(key, PersistentDataType.BYTE);
        // Checks for null before comparing, because unboxing a missing tag would throw.
        return value != null && value == DOMESTIC;
    }

    /** Tag wild if not already tagged. A prior tag always wins. */
    public void markWild(Entity entity) {
        // The mark methods never change an existing origin. Only the force methods overwrite.
        if (!tagged(entity)) {
            entity.getPersistentDataContainer().set(key, PersistentDataType.BYTE, WILD);
        }
    }

    /** Tag domestic if not already tagged. */
    public void markDomestic(Entity entity) {
        if (!tagged(entity)) {
            entity.getPersistentDataContainer().set(key, PersistentDataType.BYTE, DOMESTIC);
        }
    }

    /** Unconditionally tag wild, overwriting any existing tag. */
    public void forceWild(Entity entity) {
        entity.getPersistentDataContainer().set(key, PersistentDataType.BYTE, WILD);
    }

    /** Unconditionally tag domestic, overwriting any existing tag. */
    public void forceDomestic(Entity entity) {
        entity.getPersistentDataContainer().set(key, PersistentDataType.BYTE, DOMESTIC);
    }
}
