// Stand-in for Paper's API (stubs/): a chunk of a world.
package org.bukkit;

public class Chunk {
    private final World world;
    private final long key;

    public Chunk(World world, long key) {
        this.world = world;
        this.key = key;
    }

    public long getChunkKey() { return key; }
    public World getWorld() { return world; }
}
