/*
 * Turns a dead mob's killer or last damage event into a short past-tense phrase, paired with a
 * flag that says whether a player was responsible. Its checks run in a fixed order: the
 * game-recorded killer, then an entity damager (following projectiles back to their shooter), then
 * the bare damage cause. phrase and transformPhrase map damage causes and transform reasons to
 * text, falling back to a generic phrase for null or unlisted values. DeathListener reads byPlayer
 * to decide whether a non-player kill is counted.
 */
package com.zalbenor.endling.listen;

import com.zalbenor.endling.pop.SpeciesNames;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityTransformEvent;
import org.bukkit.projectiles.ProjectileSource;

/** Reads a dying mob's last damage event into a human-readable fate. */
public final class Attribution {

    /**
     * text follows the species name in messages, e.g. "fell to its death". byPlayer is true only
     * when a player is credited: as getKiller, as a projectile's shooter, or as the direct
     * damager.
     */
    public record Fate(String text, boolean byPlayer) {
    }

    /**
     * Static helpers only; no instances.
     */
    private Attribution() {
    }

    /**
     * getKiller is checked first, so a player credit wins even when the final blow came from
     * elsewhere; only without one does the last damage event decide.
     */
    public static Fate of(LivingEntity dead) {
        Player player = dead.getKiller();
        if (player != null) {
            return new Fate("was killed by " + player.getName(), true);
        }

        // May be null when no damage was recorded; phrase(null) then yields "died".
        EntityDamageEvent last = dead.getLastDamageCause();
        if (last instanceof EntityDamageByEntityEvent byEntity) {
            Entity damager = byEntity.getDamager();
            // A projectile is attributed to whoever shot it.
            if (damager instanceof Projectile projectile) {
                ProjectileSource shooter = projectile.getShooter();
                if (shooter instanceof Player shooterPlayer) {
                    return new Fate("was killed by " + shooterPlayer.getName(), true);
                }
                if (shooter instanceof LivingEntity shooterLiving) {
                    return new Fate("was killed by a " + SpeciesNames.display(shooterLiving.getType().name()), false);
                }
                // Covers shooters that are neither players nor living entities, such as a
                // dispenser, and a null shooter.
                return new Fate("was shot down", false);
            }
            if (damager instanceof Player) {
                return new Fate("was killed by " + damager.getName(), true);
            }
            // Any other damager, living or not, is named by its entity type through
            // SpeciesNames.display.
            return new Fate("was killed by a " + SpeciesNames.display(damager.getType().name()), false);
        }

        return new Fate(phrase(last == null ? null : last.getCause()), false);
    }

    public static String phrase(EntityDamageEvent.DamageCause cause) {
        // Null and every cause not listed below both produce "died".
        if (cause == null) return "died";
        return switch (cause) {
            case FALL -> "fell to its death";
            case LAVA -> "burned in lava";
            case FIRE, FIRE_TICK -> "burned to death";
            case DROWNING -> "drowned";
            case DRYOUT -> "dried out on land";
            case LIGHTNING -> "was struck by lightning";
            case FREEZE -> "froze to death";
            case CONTACT -> "was pricked to death";
            case BLOCK_EXPLOSION, ENTITY_EXPLOSION -> "was blown up";
            case SUFFOCATION -> "suffocated";
            case CRAMMING -> "was crushed by the crowd";
            case FALLING_BLOCK -> "was crushed by a falling block";
            case HOT_FLOOR -> "stepped on magma";
            case VOID -> "fell out of the world";
            case STARVATION -> "starved";
            case POISON -> "succumbed to poison";
            case WITHER -> "withered away";
            case MAGIC -> "was killed by magic";
            case DRAGON_BREATH -> "was dissolved by dragon's breath";
            case SONIC_BOOM -> "was blasted apart";
            case FLY_INTO_WALL -> "flew into a wall";
            case THORNS -> "was pricked back";
            default -> "died";
        };
    }

    /** Flavor text for a transform that ends a wild mob (sheared, lightning, cure, etc). */
    public static String transformPhrase(EntityTransformEvent.TransformReason reason) {
        // A null reason and unlisted reasons, including SPLIT, produce "was transformed".
        if (reason == null) return "was transformed";
        return switch (reason) {
            case LIGHTNING -> "was struck by lightning";
            case SHEARED -> "was sheared into something else";
            case INFECTION -> "was zombified";
            case CURED -> "was cured";
            case DROWNED -> "drowned into something else";
            case FROZEN -> "froze solid";
            default -> "was transformed";
        };
    }
}
