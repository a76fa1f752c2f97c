// Stand-in for Paper's API (stubs/): what a player's click did.
package org.bukkit.event.block;

public enum Action { RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK }
