package dev.telvetia.canticles.config;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import dev.telvetia.canticles.Canticles;

import net.minecraft.resources.Identifier;

/**
 * A condition on one of the config's on/off switches, named by its full
 * setting path and read against the loaded config.
 */
public final class SettingCondition {

	public static final Identifier ID = Identifier.fromNamespaceAndPath("canticles", "setting");
	/**
	 * Checking the name while data is decoded makes an unknown switch fail as soon as it is read,
	 * rather than when it is tested.
	 */
	public static final MapCodec<String> SETTING = Codec.STRING
			.validate(setting -> CanticlesConfig.RECIPE_SETTINGS.contains(setting)
					? DataResult.success(setting)
					: DataResult.error(() -> "Unknown on/off setting \"" + setting
							+ "\"; known: " + CanticlesConfig.RECIPE_SETTINGS))
			.fieldOf("setting");

	private SettingCondition() {
	}

	/**
	 * Whether {@code setting} is switched on in the config.
	 *
	 * @throws IllegalArgumentException if {@code setting} is not one of {@link CanticlesConfig#RECIPE_SETTINGS}
	 */
	public static boolean test(String setting) {
		// This reads the current config on every call, so the result follows the config in effect
		// at test time.
		return Canticles.config().isOn(setting);
	}
}
