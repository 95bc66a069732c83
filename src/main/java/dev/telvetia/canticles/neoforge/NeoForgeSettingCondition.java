/*
 * Adapts the shared setting condition to NeoForge's ICondition: the codec maps the shared setting
 * field to and from this record, and test delegates to the shared check, ignoring the context.
 */
package dev.telvetia.canticles.neoforge;

import com.mojang.serialization.MapCodec;

import dev.telvetia.canticles.config.SettingCondition;

import net.neoforged.neoforge.common.conditions.ICondition;

public record NeoForgeSettingCondition(String setting) implements ICondition {
  public static final MapCodec<NeoForgeSettingCondition> CODEC = SettingCondition.SETTING.xmap(NeoForgeSettingCondition::new, NeoForgeSettingCondition::setting);

  @Override
  public boolean test(ICondition.IContext context) {
    return SettingCondition.test(this.setting);
  }

  @Override
  public MapCodec<? extends ICondition> codec() {
    return CODEC;
  }
}
