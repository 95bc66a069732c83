// Stand-in for the game's EntityType: how to make an entity of a kind, its category and size.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public final class EntityType<T extends Entity> {
    private final Factory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;

    public EntityType(Factory<T> factory, MobCategory category, EntityDimensions dimensions) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
    }

    public @Nullable T create(Level level, EntitySpawnReason reason) {
        // Never null here; the game's type gives null when its feature is disabled.
        return factory.create(this, level);
    }

    public MobCategory getCategory() {
        return category;
    }

    public EntityDimensions getDimensions() {
        return dimensions;
    }

    public interface Factory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
