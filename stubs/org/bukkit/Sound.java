// Stand-in for Paper's API (stubs/): the sounds the plugin plays.
package org.bukkit;

public enum Sound { BLOCK_NOTE_BLOCK_BELL, BLOCK_NOTE_BLOCK_FLUTE }
