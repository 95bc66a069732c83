// Stand-in for the game's attributes.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    /**
     * Unlike the game's scale, kept within 0.0625 to 16, this one is unbounded.
     */
    public static final Holder<Attribute> SCALE = Holder.direct(new Attribute("scale", 1.0));

    private Attributes() {
    }
}
