package com.zalbenor.endling.ui;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/** The extinction jingle: a short descending flute + bell line. */
public final class Jingle {

    /** One note: delay in ticks from the start of the jingle, vanilla sound, pitch, volume. */
    private record Note(long delayTicks, Sound sound, float pitch, float volume) { }

    /** A bell-toll opening under a slow descending flute phrase, settling low. */
    private static final Note[] DIRGE = {
            new Note( 0, Sound.BLOCK_NOTE_BLOCK_BELL,  0.595f, 1.00f), // toll
            new Note(14, Sound.BLOCK_NOTE_BLOCK_BELL,  0.595f, 1.00f), // toll again
            new Note(34, Sound.BLOCK_NOTE_BLOCK_FLUTE, 1.189f, 0.90f), // a breath,
            new Note(42, Sound.BLOCK_NOTE_BLOCK_FLUTE, 1.122f, 0.90f), // then the phrase descends
            new Note(50, Sound.BLOCK_NOTE_BLOCK_FLUTE, 0.891f, 0.90f),
            new Note(62, Sound.BLOCK_NOTE_BLOCK_FLUTE, 0.794f, 0.90f),
            new Note(78, Sound.BLOCK_NOTE_BLOCK_FLUTE, 0.595f, 1.00f), // settles low
    };

    private Jingle() { }

    /** Plays the dirge to every online player by scheduling each note at its tick offset. */
    public static void play(Plugin plugin) {
        // Each note is scheduled separately from this call. Delays are offsets from the start, not
        // gaps between notes. At 20 ticks per second the last note falls about 3.9 s in.
        for (Note note : DIRGE) {
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                // Players are read when each note fires. Someone who joins mid-jingle hears the
                // remaining notes, and someone who leaves stops hearing them.
                for (Player player : Bukkit.getOnlinePlayers()) {
                    // The sound plays at each player's own location, so position does not matter.
                    // Bukkit takes volume before pitch, the reverse of the Note field order.
                    player.playSound(player.getLocation(), note.sound(), SoundCategory.MASTER, note.volume(), note.pitch());
                }
            }, note.delayTicks());
        }
    }
}
