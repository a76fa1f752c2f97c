// Stand-in for Paper's API (stubs/): the base of every event.
package org.bukkit.event;

public abstract class Event { }
