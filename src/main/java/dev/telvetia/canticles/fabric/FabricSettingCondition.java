/*
 * Adapts the shared setting condition to Fabric's resource-condition API. The record carries only
 * a setting name, read and written through the shared codec. Its test passes that name to the
 * shared check and ignores the registry lookup it is given.
 */
package dev.telvetia.canticles.fabric;

import com.mojang.serialization.MapCodec;

import dev.telvetia.canticles.config.SettingCondition;

import net.fabricmc.fabric.api.resource.conditions.v1.ResourceCondition;
import net.fabricmc.fabric.api.resource.conditions.v1.ResourceConditionType;
import net.minecraft.resources.RegistryOps;

public record FabricSettingCondition(String setting) implements ResourceCondition {
    /**
     * xmap wraps the shared setting codec, so decoding builds the record and encoding reads back
     * its setting field.
     */
    public static final MapCodec<FabricSettingCondition> CODEC =
            SettingCondition.SETTING.xmap(FabricSettingCondition::new, FabricSettingCondition::setting);

    public static final ResourceConditionType<FabricSettingCondition> TYPE =
            ResourceConditionType.create(SettingCondition.ID, CODEC);

    @Override
    public ResourceConditionType<?> getType() {
        return TYPE;
    }

    @Override
    public boolean test(RegistryOps.RegistryInfoLookup registryInfo) {
        return SettingCondition.test(this.setting);
    }
}
