package dev.telvetia.canticles.bat;

/**
 * How bats spawn in groups.
 *
 * @param ambientCap the cap on how many {@link net.minecraft.world.entity.MobCategory#AMBIENT} mobs may live in one chunk. {@link #VANILLA_AMBIENT_CAP vanilla's} leaves the game's cap alone.
 */
public record BatSpawnRules(
        int groupSize,
        int ambientCap
) {
    /** The cap vanilla gives ambient mobs. */
    public static final int VANILLA_AMBIENT_CAP = 15;

    public static final int MAX_GROUP_SIZE = 32;

    public static final int MAX_AMBIENT_CAP = 1000;

    public static final int COMPANION_REACH = 4;
    public static final int COMPANION_REACH_UP_DOWN = 3;

    public static final int TRIES_PER_COMPANION = 12;

    public static final BatSpawnRules DEFAULTS = new BatSpawnRules(5, 30);

    public BatSpawnRules {
        if (groupSize < 0 || groupSize > MAX_GROUP_SIZE) {
            // zero is allowed and turns grouping off
            throw new IllegalArgumentException(
                    "bat_spawning.group_size must be between 0 and " + MAX_GROUP_SIZE + ", but is " + groupSize);
        }
        // Zero is allowed; 15 means leave the cap to the game.
        if (ambientCap < 0 || ambientCap > MAX_AMBIENT_CAP) {
            throw new IllegalArgumentException(
                    "bat_spawning.ambient_cap must be between 0 and " + MAX_AMBIENT_CAP + ", but is " + ambientCap);
        }
    }

    /** Whether grouping is on. */
    public boolean fillsGroups() {
        return groupSize > 0;
    }

    /** How many companions to add to a spawn of {@code spawned} bats to fill the group; none if nothing spawned. */
    public int companionsFor(int spawned) {
        // With groupSize 5: 2 spawned gives 3 companions, 7 spawned gives 0, and 0 spawned gives
        // 0.
        return spawned <= 0 ? 0 : Math.max(0, groupSize - spawned);
    }

    /** Whether the configured cap differs from vanilla's. */
    public boolean setsAmbientCap() {
        // A cap of 15 means no cap is set, even if another mod has set a different one.
        return ambientCap != VANILLA_AMBIENT_CAP;
    }

    /**
     * Whether a cap is configured and the cap in force differs from it.
     */
    public boolean ambientCapChangedElsewhere(int capInForce) {
        return setsAmbientCap() && capInForce != ambientCap;
    }

    /**
     * Whether the configured cap is about to replace a non-vanilla cap that is not already the
     * configured one.
     */
    public boolean replacesAnotherModsCap(int gameCap) {
        // Game cap 40 with config 30 gives true; game cap 30 with config 30 gives false, since
        // nothing is lost.
        return setsAmbientCap() && gameCap != VANILLA_AMBIENT_CAP && gameCap != ambientCap;
    }

    /**
     * The cap the game is to apply. {@code gameCap} is the game's own value, which this returns
     * untouched when no cap is configured.
     */
    public int ambientCapOver(int gameCap) {
        // With config 15, gameCap comes back unchanged, whatever another mod set.
        return setsAmbientCap() ? ambientCap : gameCap;
    }
}
