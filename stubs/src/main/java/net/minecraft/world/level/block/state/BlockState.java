// Stand-in for the game's BlockState: a block with a value for each of its properties.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Each setValue makes a new instance and equals compares block and values, unlike the game, where
 * each combination is one shared state.
 */
public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey<Block> tag) {
        return tag.contains(BuiltInRegistries.BLOCK.getKey(block));
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        T value = (T) values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        }
        return value;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property) || !property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        }
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    public boolean isAir() {
        return block.properties().air;
    }

    public FluidState getFluidState() {
        return block.properties().liquid ? FluidState.WATER : FluidState.EMPTY;
    }

    public float getSpeedFactor() {
        return block.properties().speedFactor;
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        return block.shapeOf(this, level, pos, false);
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return block.shapeOf(this, level, pos, true);
    }

    public boolean canSurvive(LevelReader level, BlockPos pos) {
        return block.survives(this, level, pos);
    }

    /** Whether the block is a whole solid cube that carries redstone: the kind bats hang from. */
    public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) {
        return block.properties().redstoneConductor && isFaceSturdy(level, pos, Direction.DOWN);
    }

    /** Whether the top or bottom face of the collision shape fills the whole side of the block. */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        VoxelShape shape = getCollisionShape(level, pos);
        if (shape.isEmpty()) {
            return false;
        }
        // Only UP and DOWN can be sturdy here, judged by the bounding box, while the game checks
        // each face's full shape, sides included.
        AABB box = shape.bounds();
        return box.minX <= 0 && box.maxX >= 1 && box.minZ <= 0 && box.maxZ >= 1
                && (face == Direction.UP ? box.maxY >= 1 : face == Direction.DOWN && box.minY <= 0);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState other && block == other.block && values.equals(other.values);
    }

    @Override
    public int hashCode() {
        return block.hashCode() * 31 + values.hashCode();
    }
}
