package net.neoforged.neoforge.common.conditions;

import com.mojang.serialization.MapCodec;

// Stand-in for NeoForge's ICondition: a test on whether a data file loads.
public interface ICondition {
    boolean test(IContext context);

    MapCodec<? extends ICondition> codec();

    interface IContext {
    }
}
