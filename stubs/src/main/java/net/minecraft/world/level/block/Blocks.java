// Stand-in for the game's blocks: the few that worlds here are built from.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Registers eleven blocks when the class loads; every strength stays 0 and ice is not slippery,
 * unlike the game.
 */
public final class Blocks {
    public static final Block AIR = register("air", Block::new, BlockBehaviour.Properties.of().air());
    public static final Block STONE = register("stone", Block::new, BlockBehaviour.Properties.of());
    public static final Block GLASS = register("glass", Block::new, BlockBehaviour.Properties.of().noOcclusion());
    public static final Block WATER = register("water", Block::new, BlockBehaviour.Properties.of().liquid());
    public static final Block ICE = register("ice", Block::new, BlockBehaviour.Properties.of());
    public static final Block PACKED_ICE = register("packed_ice", Block::new, BlockBehaviour.Properties.of());
    public static final Block BARRIER = register("barrier", Block::new, BlockBehaviour.Properties.of().noOcclusion());
    public static final Block SEAGRASS = register("seagrass", Block::new, BlockBehaviour.Properties.of().liquid());
    public static final Block WHEAT = register("wheat", CropBlock::new, BlockBehaviour.Properties.of().noCollision());
    public static final Block COMPOSTER = register("composter", ComposterBlock::new, BlockBehaviour.Properties.of());
    public static final Block DISPENSER = register("dispenser", DispenserBlock::new, BlockBehaviour.Properties.of());

    private Blocks() {
    }

    private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(properties.setId(key)));
    }
}
