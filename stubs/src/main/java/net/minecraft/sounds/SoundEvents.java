// Stand-in for the game's sounds.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    /**
     * A direct holder here; the game's is registered.
     */
    public static final Holder<SoundEvent> GENERIC_EAT = Holder.direct(new SoundEvent(Identifier.withDefaultNamespace("entity.generic.eat")));

    private SoundEvents() {
    }
}
