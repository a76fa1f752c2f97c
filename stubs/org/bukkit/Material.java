// Stand-in for Paper's API (stubs/): the item types the journal and its recipe use.
package org.bukkit;

public enum Material { BOOK, COMPASS }
