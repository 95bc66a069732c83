package dev.telvetia.canticles;

import static dev.telvetia.canticles.ModInfo.MOD_ID;

import dev.telvetia.canticles.guano.GuanoBlock;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.core.dispenser.OptionalDispenseItemBehavior;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders;

import org.jspecify.annotations.Nullable;

/**
 * The mod's block and item holders, shared by both loaders. The instances, their ids and their
 * properties are defined once, here, and handed to the loader's registry through callbacks.
 */
public final class CanticlesContent {
    public static final ResourceKey<Block> GUANO_ID
            = ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath(MOD_ID, "guano"));
    public static final ResourceKey<Item> GUANO_ITEM_ID
            = ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(MOD_ID, "guano_item"));

    /**
     * Where guano sits among the vanilla creative tabs.
     */
    public static final ResourceKey<CreativeModeTab> GUANO_ITEM_TAB
            = ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("ingredients"));

    /**
     * How readily guano composts.
     */
    public static final ResourceKey<ContextIntProvider> GUANO_COMPOST_CHANCE
            = ContextIntProviders.COMPOSTABLE_MEDIUM;

    /**
     * Both stay null until their register method runs; the getters below throw until then.
     */
    private static @Nullable Block guano;
    private static @Nullable Item guanoItem;

    private CanticlesContent() {
    }

    /**
     * Creates the blocks and hands them to the loader's registry. Must be called only once.
     */
    public static void registerBlocks(BiConsumer<ResourceKey<Block>, Block> registry) {
        if (guano != null) {
            throw new IllegalStateException("CanticlesContent.registerBlocks() was called twice");
        }

        // Reads Canticles.config(), so Canticles.init() has to run before blocks are registered.
        guano = new GuanoBlock(GuanoBlock.properties(Canticles.config().guano()).setId(GUANO_ID));
        registry.accept(GUANO_ID, guano);
    }

    /**
     * Creates the item and hands it to the loader's registry. Must be called only once.
     */
    public static void registerItems(BiConsumer<ResourceKey<Item>, Item> registry) {
        // The item is a plain BoneMealItem, so in-world use is bone meal's; only the dispenser
        // behaviour below is added here.
        if (guanoItem != null) {
            throw new IllegalStateException("CanticlesContent.registerItems() was called twice");
        }

        // the guano item behaves as bone meal
        guanoItem = new BoneMealItem(new Item.Properties()
                .compostable(GUANO_COMPOST_CHANCE)
                .setId(GUANO_ITEM_ID));
        registry.accept(GUANO_ITEM_ID, guanoItem);
    }

    /**
     * Teaches dispensers to grow crops with guano, the way they grow with bone meal.
     */
    public static void registerDispenserBehaviors() {
        // guanoItem() throws unless registerItems has run, so dispenser behaviours go after item
        // registration.
        DispenserBlock.registerBehavior(guanoItem(), new OptionalDispenseItemBehavior() {
            @Override
            protected ItemStack execute(BlockSource source, ItemStack dispensed) {
                // Success is assumed and withdrawn below when neither kind of growth applies.
                setSuccess(true);

                Level level = source.level();
                // The block directly in front of the dispenser's face.
                BlockPos target = source.pos().relative(source.state().getValue(DispenserBlock.FACING));

                // Water plants are tried only if crop growth did nothing, so one dispense never
                // applies both.
                if (!BoneMealItem.growCrop(dispensed, level, target)
                        && !BoneMealItem.growWaterPlant(dispensed, level, target, null)) {
                    setSuccess(false);
                } else if (!level.isClientSide()) {
                    // the bone-meal growth particles
                    level.levelEvent(1505, target, 15);
                }

                // The stack is returned as given; any item used is taken by the growth calls, not
                // here.
                return dispensed;
            }
        });
    }

    /** The guano block. Valid once {@link #registerBlocks} has run. */
    public static Block guano() {
        if (guano == null) {
            throw new IllegalStateException("CanticlesContent.guano() was called before the blocks were registered");
        }
        return guano;
    }

    /** The guano item. Valid once {@link #registerItems} has run. */
    public static Item guanoItem() {
        if (guanoItem == null) {
            throw new IllegalStateException("CanticlesContent.guanoItem() was called before the items were registered");
        }
        return guanoItem;
    }
}
