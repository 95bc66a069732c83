package dev.telvetia.canticles.guano;

import dev.telvetia.canticles.CanticlesContent;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Drop-through placement: guano falls from where it is created until it finds its resting spot.
 */
public final class GuanoFall {
    private GuanoFall() {}

    /**
     * Puts guano in the column below {@code from}, falling through air. Grows the first guano block it meets, or rests
     * one above the first solid surface; a fluid stops it without placing anything.
     *
     * @return whether any block changed
     */
    public static boolean dropFrom(final ServerLevel level, final BlockPos from, final GuanoRules rules) {
        final BlockPos.MutableBlockPos cursor = from.mutable();
        // The fall is capped by both the distance and the build height; leaving either range
        // places nothing.
        for (int fallen = 0; fallen <= rules.maxFallDistance() && !level.isOutsideBuildHeight(cursor); fallen++) {
            final BlockState state = level.getBlockState(cursor);
            if (state.is(CanticlesContent.guano())) {
                final int layers = state.getValue(GuanoBlock.LAYERS);
                // Guano at the start is never grown, nor guano met on the last step. With a
                // distance of 16, only guano 1 to 15 blocks below can grow.
                if (fallen == 0 || fallen == rules.maxFallDistance() || layers >= rules.maxLayers()) {
                    return false;
                }
                final BlockState grown = state.setValue(GuanoBlock.LAYERS, layers + 1);
                // Growing raises the top surface, so entities standing on it are pushed up first.
                Block.pushEntitiesUp(state, grown, level, cursor);
                level.setBlockAndUpdate(cursor, grown);
                return true;
            }
            if (stopsDropping(level, cursor, state)) {
                final BlockPos landing = cursor.above();
                final BlockState guano = CanticlesContent.guano().defaultBlockState();
                // Landing is the block just passed through. At fallen 0 or 1 it would be above or
                // at the start, so one open block must lie between. The air check leaves
                // non-colliding blocks there in place.
                if (fallen <= 1 || !level.getBlockState(landing).isAir()
                        || !state.getFluidState().isEmpty() || !guano.canSurvive(level, landing)) {
                    return false;
                }
                level.setBlockAndUpdate(landing, guano);
                return true;
            }
            cursor.move(Direction.DOWN);
        }
        return false;
    }

    private static boolean stopsDropping(final ServerLevel level, final BlockPos pos, final BlockState state) {
        return !state.getFluidState().isEmpty() || !state.getCollisionShape(level, pos).isEmpty();
    }
}
