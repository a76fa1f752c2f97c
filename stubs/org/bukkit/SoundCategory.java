// Stand-in for Paper's API (stubs/): sound categories.
package org.bukkit;

public enum SoundCategory { MASTER }
