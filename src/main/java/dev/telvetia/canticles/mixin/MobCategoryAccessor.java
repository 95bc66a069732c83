/*
 * Reads and overwrites the max field of MobCategory values through mixin accessors.
 */
package dev.telvetia.canticles.mixin;

import net.minecraft.world.entity.MobCategory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(MobCategory.class)
public interface MobCategoryAccessor {

    /**
     * Mutable lets this setter write max even if the field is final.
     */
    @Mutable
    @Accessor("max")
    void canticles$setMax(int max);

    @Accessor("max")
    int canticles$getMax();
}
