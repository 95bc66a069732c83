// Stand-in for the game's entity types: the few that worlds here hold.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ambient.Bat;

public final class EntityTypes {
    /**
     * Eye height comes out 0.765 here (0.9 times 0.85), unlike the game's bat, set to 0.45.
     */
    public static final EntityType<Bat> BAT = register("bat", new EntityType<>(Bat::new, MobCategory.AMBIENT, EntityDimensions.scalable(0.5F, 0.9F)));
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register("experience_orb", new EntityType<>(ExperienceOrb::new, MobCategory.MISC, EntityDimensions.scalable(0.5F, 0.5F)));

    private EntityTypes() {
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityType<T> type) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, Identifier.withDefaultNamespace(name), type);
    }
}
