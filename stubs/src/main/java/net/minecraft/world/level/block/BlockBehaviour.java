// Stand-in for the game's BlockBehaviour: the properties every block is made with.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceKey;

import org.jspecify.annotations.Nullable;

/**
 * Properties are public flags read directly, and noOcclusion also clears redstoneConductor here,
 * while in the game it only stops occlusion.
 */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() {
        return properties;
    }

    public static class Properties {
        public @Nullable ResourceKey<Block> id;
        public boolean hasCollision = true;
        public boolean air;
        public boolean liquid;
        public boolean redstoneConductor = true;
        public float speedFactor = 1.0F;
        public float strength;

        public static Properties of() {
            return new Properties();
        }

        public Properties setId(ResourceKey<Block> id) {
            this.id = id;
            return this;
        }

        public Properties noCollision() {
            hasCollision = false;
            redstoneConductor = false;
            return this;
        }

        public Properties air() {
            air = true;
            return noCollision();
        }

        public Properties liquid() {
            liquid = true;
            return noCollision();
        }

        /** Not a redstone conductor, so bats do not hang from it. */
        public Properties noOcclusion() {
            redstoneConductor = false;
            return this;
        }

        public Properties speedFactor(float factor) {
            speedFactor = factor;
            return this;
        }

        public Properties strength(float value) {
            strength = value;
            return this;
        }
    }
}
