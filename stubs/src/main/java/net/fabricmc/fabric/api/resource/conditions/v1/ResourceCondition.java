// Stand-in for Fabric API's ResourceCondition: a test on whether a data file loads.
package net.fabricmc.fabric.api.resource.conditions.v1;

import net.minecraft.resources.RegistryOps;

import org.jspecify.annotations.Nullable;

public interface ResourceCondition {
    ResourceConditionType<?> getType();

    boolean test(RegistryOps.@Nullable RegistryInfoLookup registryInfo);
}
