package dev.telvetia.canticles.guano;

import dev.telvetia.canticles.CanticlesTags;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A pile of guano in layers, like snow layers: each layer is an eighth of a block high.
 */
public class GuanoBlock extends Block {
    public static final IntegerProperty LAYERS = IntegerProperty.create("layers", 1, GuanoRules.LAYERS_PER_BLOCK);

    /** The shape of each layer count, indexed by the count; two sixteenths per layer. */
    private static final VoxelShape[] SHAPES = new VoxelShape[GuanoRules.LAYERS_PER_BLOCK + 1];

    static {
        for (int layers = 0; layers <= GuanoRules.LAYERS_PER_BLOCK; layers++) {
            SHAPES[layers] = Block.box(0, 0, 0, 16, layers * 16.0 / GuanoRules.LAYERS_PER_BLOCK, 16);
        }
    }

    public GuanoBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(LAYERS, 1));
    }

    /** The block's properties under {@code rules}: soft, and slowing what walks on it. */
    public static Properties properties(GuanoRules rules) {
        return Properties.of()
                .strength(0.1F)
                .noOcclusion()
                .speedFactor((float) rules.speedFactor());
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LAYERS);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPES[state.getValue(LAYERS)];
    }

    /** Stands on a sturdy top face or on full guano, never on a block guano can't land on. */
    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos belowPos = pos.below();
        BlockState below = level.getBlockState(belowPos);
        if (below.is(CanticlesTags.GUANO_CANNOT_LAND_ON)) {
            return false;
        }
        if (below.is(this)) {
            return below.getValue(LAYERS) == GuanoRules.LAYERS_PER_BLOCK;
        }
        return below.isFaceSturdy(level, belowPos, Direction.UP);
    }

    /** Guano that lost what it stood on goes. */
    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighborState) {
        return state.canSurvive(level, pos) ? state : Blocks.AIR.defaultBlockState();
    }
}
