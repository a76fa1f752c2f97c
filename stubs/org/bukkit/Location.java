// Stand-in for Paper's API (stubs/): a place in a world; the stand-in keeps no positions.
package org.bukkit;

public final class Location {
    public Location(World world, double x, double y, double z) { }
}
