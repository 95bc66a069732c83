// Stand-in for the game's Level, written from its callers: blocks by position (air where none is set),
// entities that tick, and a record of the sounds and level events played, for a run to read back.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

public abstract class Level implements LevelReader {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final RandomSource random = RandomSource.create();
    private final GameRules gameRules = new GameRules();
    public final List<Sound> sounds = new ArrayList<>();
    public final List<LevelEvent> levelEvents = new ArrayList<>();

    public abstract boolean isClientSide();

    /**
     * The build height here is fixed at -64 to 319, where the game takes it from the dimension.
     */
    public int getMinY() {
        return -64;
    }

    public int getMaxY() {
        return 319;
    }

    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < getMinY() || pos.getY() > getMaxY();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Unset positions read as plain air, even outside the build height, where the game gives
        // void air.
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) {
            return false;
        }
        blocks.put(pos.immutable(), state);
        return true;
    }

    /** Sets the block, then lets each neighbour update its shape, which may remove it. */
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        if (!setBlock(pos, state, 3)) {
            return false;
        }
        for (Direction direction : Direction.values()) {
            BlockPos neighbor = pos.immutable().relative(direction);
            BlockState old = getBlockState(neighbor);
            BlockState updated = old.getBlock().updateFromNeighbour(old, this, neighbor, direction.getOpposite(), pos, state);
            if (!updated.equals(old)) {
                setBlockAndUpdate(neighbor, updated);
            }
        }
        return true;
    }

    public boolean hasChunk(int x, int z) {
        return true;
    }

    public void tick() {
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
        entities.removeIf(Entity::isRemoved);
    }

    public boolean addFreshEntity(Entity entity) {
        // Always adds and returns true, even for an entity already added, where the game can
        // refuse one.
        entities.add(entity);
        return true;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public List<Player> players() {
        return getEntitiesOfClass(Player.class, new AABB(-3.0E7, -3.0E7, -3.0E7, 3.0E7, 3.0E7, 3.0E7), player -> true);
    }

    /** The nearest player within {@code distance} of the point, or any distance when it is negative. */
    public @Nullable Player getNearestPlayer(double x, double y, double z, double distance, boolean creativeOnly) {
        // The boolean is ignored here; in the game it picks which players count, and spectators
        // never do.
        Player nearest = null;
        for (Player player : players()) {
            double d = player.distanceToSqr(x, y, z);
            if ((distance < 0 || d < distance * distance) && (nearest == null || d < nearest.distanceToSqr(x, y, z))) {
                nearest = player;
            }
        }
        return nearest;
    }

    /** Whether no colliding block overlaps the box. */
    public boolean noCollision(@Nullable Entity entity, AABB box) {
        for (int x = Mth.floor(box.minX); x <= Mth.floor(box.maxX); x++) {
            for (int y = Mth.floor(box.minY); y <= Mth.floor(box.maxY); y++) {
                for (int z = Mth.floor(box.minZ); z <= Mth.floor(box.maxZ); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    VoxelShape shape = getBlockState(pos).getCollisionShape(this, pos);
                    // Only each block's bounding box is tested, and entities and the world border
                    // are not, unlike the game.
                    if (!shape.isEmpty() && shape.bounds().move(pos).intersects(box)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** Follows the ray in small steps until it enters a colliding block. */
    public HitResult clip(ClipContext context) {
        Vec3 ray = context.to().subtract(context.from());
        // Samples points against bounding boxes and ignores the fluid mode: a 2-block ray gives 32
        // steps, so 33 points.
        int steps = Math.max(1, (int) Math.ceil(ray.length() * 16));
        for (int i = 0; i <= steps; i++) {
            Vec3 point = context.from().add(ray.scale((double) i / steps));
            BlockPos pos = BlockPos.containing(point.x, point.y, point.z);
            VoxelShape shape = getBlockState(pos).getCollisionShape(this, pos);
            if (!shape.isEmpty() && shape.bounds().move(pos).contains(point)) {
                return new HitResult(HitResult.Type.BLOCK);
            }
        }
        return new HitResult(HitResult.Type.MISS);
    }

    public void levelEvent(@Nullable Player player, int type, BlockPos pos, int data) {
        levelEvents.add(new LevelEvent(type, pos.immutable(), data));
    }

    public void levelEvent(int type, BlockPos pos, int data) {
        levelEvent(null, type, pos, data);
    }

    public void playSound(@Nullable Entity source, double x, double y, double z, SoundEvent sound, float volume, float pitch) {
        sounds.add(new Sound(sound, new Vec3(x, y, z), volume, pitch));
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public RandomSource getRandom() {
        return random;
    }

    public record Sound(SoundEvent sound, Vec3 pos, float volume, float pitch) {
    }

    public record LevelEvent(int type, BlockPos pos, int data) {
    }
}
