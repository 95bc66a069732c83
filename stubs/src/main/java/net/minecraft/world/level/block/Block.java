// Stand-in for the game's Block, written from its callers: states, shapes, survival and neighbour updates.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * States come from the StateDefinition built in the constructor, and the default is that
 * definition's all-first-values state until a subclass calls registerDefaultState; shapes come
 * from the air, liquid and collision flags.
 */
public class Block extends BlockBehaviour {
    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultState;

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        stateDefinition = builder.create();
        defaultState = stateDefinition.any();
    }

    /** A shape in sixteenths of a block. */
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void registerDefaultState(BlockState state) {
        defaultState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.air || properties.liquid ? Shapes.empty() : Shapes.block();
    }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? getShape(state, level, pos, context) : Shapes.empty();
    }

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    /** What this block becomes when the neighbour on {@code direction} changes. */
    protected BlockState updateShape(BlockState state, LevelReader level, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighborState) {
        return state;
    }

    // The bridges below let BlockState, in another package, reach the protected behaviour.
    public VoxelShape shapeOf(BlockState state, BlockGetter level, BlockPos pos, boolean collision) {
        // Always passes an empty context, unlike the game, where the caller's context reaches
        // getShape.
        return collision ? getCollisionShape(state, level, pos, CollisionContext.empty()) : getShape(state, level, pos, CollisionContext.empty());
    }

    public boolean survives(BlockState state, LevelReader level, BlockPos pos) {
        return canSurvive(state, level, pos);
    }

    public BlockState updateFromNeighbour(BlockState state, LevelReader level, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighborState) {
        return updateShape(state, level, pos, direction, neighborPos, neighborState);
    }

    /** Lifts the entities standing in the space that {@code to} fills and {@code from} did not. */
    public static BlockState pushEntitiesUp(BlockState from, BlockState to, Level level, BlockPos pos) {
        // Unlike the game, which moves each entity by a collision test against the new shape, this
        // lifts any entity between the old and new top to the new top: air to a full block at y=64
        // searches y 64 to 65 and lifts an entity at 64.2 by 0.8.
        VoxelShape before = from.getCollisionShape(level, pos), after = to.getCollisionShape(level, pos);
        if (after.isEmpty()) {
            return to;
        }
        double top = after.bounds().move(pos).maxY;
        double oldTop = before.isEmpty() ? pos.getY() : before.bounds().move(pos).maxY;
        AABB space = new AABB(pos.getX(), oldTop, pos.getZ(), pos.getX() + 1, top, pos.getZ() + 1);
        for (Entity entity : level.getEntitiesOfClass(Entity.class, space, entity -> true)) {
            double lift = top - entity.getY();
            if (lift > 0) {
                entity.setPos(entity.getX(), entity.getY() + lift, entity.getZ());
            }
        }
        return to;
    }
}
