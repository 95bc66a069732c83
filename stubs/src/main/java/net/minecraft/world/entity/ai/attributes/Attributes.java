package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

// Stand-in for the game's attributes.
public final class Attributes {
    public static final Holder<Attribute> SCALE = Holder.direct(new Attribute("scale", 1.0));

    private Attributes() {
    }
}
