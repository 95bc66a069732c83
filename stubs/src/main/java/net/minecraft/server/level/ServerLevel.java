// Stand-in for the game's ServerLevel: the level where the game's logic runs, with the particles sent from it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class ServerLevel extends Level {
    private final StructureManager structureManager = new StructureManager();
    private final ServerChunkCache chunkSource = new ServerChunkCache(new ChunkGenerator());
    public final List<Particle> particles = new ArrayList<>();

    @Override
    public boolean isClientSide() {
        return false;
    }

    /**
     * Only records the particles and returns count; the game's level sends them to nearby players
     * and returns how many got them.
     */
    public int sendParticles(ParticleOptions type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        particles.add(new Particle(type, new Vec3(x, y, z), count));
        return count;
    }

    public @Nullable Player getNearestPlayer(TargetingConditions conditions, LivingEntity source) {
        Player nearest = null;
        for (Player player : players()) {
            if (conditions.test(this, source, player) && (nearest == null || source.distanceToSqr(player) < source.distanceToSqr(nearest))) {
                nearest = player;
            }
        }
        return nearest;
    }

    public StructureManager structureManager() {
        return structureManager;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // Fixed here; the game's level works difficulty out from the place and the time.
        return new DifficultyInstance(1.0F);
    }

    public void addFreshEntityWithPassengers(Entity entity) {
        addFreshEntity(entity);
    }

    public record Particle(ParticleOptions type, Vec3 pos, int count) {
    }
}
