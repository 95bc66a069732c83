package dev.telvetia.canticles.config;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.Strictness;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.telvetia.canticles.Canticles;
import dev.telvetia.canticles.bat.BatBreedingRules;
import dev.telvetia.canticles.bat.BatRoostRules;
import dev.telvetia.canticles.bat.BatSpawnRules;
import dev.telvetia.canticles.bat.BatTemptRules;
import dev.telvetia.canticles.guano.GuanoRules;

import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.CharacterCodingException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The mod's config, and how it is read from and written to its JSON file.
 *
 * <p>A missing file is created with the defaults, and settings missing from
 * an existing file are written back with their defaults. Parsing is strict:
 * unknown sections and settings, repeated names, values of the wrong type and
 * numbers the game can't use are all reported together, and the config is
 * rejected.
 */
public record CanticlesConfig(
		BatBreedingRules batBreeding,
		BatTemptRules batTempting,
		BatSpawnRules batSpawning,
		BatRoostRules batRoosting,
		GuanoRules guano
) {

	/**
	 * Used as the config for a missing file, and its encoding serves as the list of known
	 * sections, settings and value types that parse checks against and load adds back.
	 */
	public static final CanticlesConfig DEFAULTS = new CanticlesConfig(
			BatBreedingRules.DEFAULTS,
			BatTemptRules.DEFAULTS,
			BatSpawnRules.DEFAULTS,
			BatRoostRules.DEFAULTS,
			GuanoRules.DEFAULTS
	);

	/**
	 * The fallbacks of the codec below come from here, so a setting missing from its section takes
	 * this value.
	 */
	private static final BatBreedingRules B = BatBreedingRules.DEFAULTS;
	/**
	 * The settings must be listed in the order of the record's constructor parameters, since apply
	 * passes them to BatBreedingRules::new in this order. The keys are the names in the file, so
	 * renaming one makes existing files fail as having an unknown setting.
	 */
	private static final Codec<BatBreedingRules> BAT_BREEDING_CODEC = RecordCodecBuilder.create(rules -> rules.group(
					setting(Codec.INT, "love_ticks", B.loveTicks()).forGetter(BatBreedingRules::loveTicks),
					setting(Codec.INT, "courtship_ticks", B.courtshipTicks()).forGetter(BatBreedingRules::courtshipTicks),
					setting(Codec.INT, "cooldown_ticks", B.cooldownTicks()).forGetter(BatBreedingRules::cooldownTicks),
					setting(Codec.INT, "baby_ticks", B.babyTicks()).forGetter(BatBreedingRules::babyTicks),
					setting(Codec.DOUBLE, "feed_growth_fraction", B.feedGrowthFraction()).forGetter(BatBreedingRules::feedGrowthFraction),
					setting(Codec.DOUBLE, "baby_scale", B.babyScale()).forGetter(BatBreedingRules::babyScale),
					setting(Codec.DOUBLE, "partner_search_radius", B.partnerSearchRadius()).forGetter(BatBreedingRules::partnerSearchRadius),
					setting(Codec.DOUBLE, "mating_distance", B.matingDistance()).forGetter(BatBreedingRules::matingDistance)
			)
			.apply(rules, BatBreedingRules::new));
	private static final BatTemptRules T = BatTemptRules.DEFAULTS;
	private static final Codec<BatTemptRules> BAT_TEMPTING_CODEC = RecordCodecBuilder.create(rules -> rules.group(
					setting(Codec.DOUBLE, "tempt_range", T.temptRange()).forGetter(BatTemptRules::temptRange),
					setting(Codec.DOUBLE, "flutter_radius", T.flutterRadius()).forGetter(BatTemptRules::flutterRadius),
					setting(Codec.INT, "hover_ticks", T.hoverTicks()).forGetter(BatTemptRules::hoverTicks),
					setting(Codec.INT, "hover_cooldown_ticks", T.hoverCooldownTicks()).forGetter(BatTemptRules::hoverCooldownTicks),
					setting(Codec.DOUBLE, "hover_distance", T.hoverDistance()).forGetter(BatTemptRules::hoverDistance)
			)
			.apply(rules, BatTemptRules::new));
	private static final BatSpawnRules S = BatSpawnRules.DEFAULTS;
	private static final Codec<BatSpawnRules> BAT_SPAWNING_CODEC = RecordCodecBuilder.create(rules -> rules.group(
					setting(Codec.INT, "group_size", S.groupSize()).forGetter(BatSpawnRules::groupSize),
					setting(Codec.INT, "ambient_cap", S.ambientCap()).forGetter(BatSpawnRules::ambientCap)
			)
			.apply(rules, BatSpawnRules::new));
	private static final BatRoostRules R = BatRoostRules.DEFAULTS;
	private static final Codec<BatRoostRules> BAT_ROOSTING_CODEC = RecordCodecBuilder.create(rules -> rules.group(
					setting(Codec.BOOL, "cluster", R.cluster()).forGetter(BatRoostRules::cluster),
					setting(Codec.DOUBLE, "search_distance", R.searchDistance()).forGetter(BatRoostRules::searchDistance)
			)
			.apply(rules, BatRoostRules::new));
	private static final GuanoRules G = GuanoRules.DEFAULTS;
	private static final Codec<GuanoRules> GUANO_CODEC = RecordCodecBuilder.create(rules -> rules.group(
					setting(Codec.BOOL, "enabled", G.enabled()).forGetter(GuanoRules::enabled),
					setting(Codec.INT, "ticks_per_layer", G.ticksPerLayer()).forGetter(GuanoRules::ticksPerLayer),
					setting(Codec.INT, "max_layers", G.maxLayers()).forGetter(GuanoRules::maxLayers),
					setting(Codec.INT, "max_fall_distance", G.maxFallDistance()).forGetter(GuanoRules::maxFallDistance),
					setting(Codec.DOUBLE, "speed_factor", G.speedFactor()).forGetter(GuanoRules::speedFactor),
					setting(Codec.BOOL, "gunpowder_recipe", G.gunpowderRecipe()).forGetter(GuanoRules::gunpowderRecipe),
					setting(Codec.BOOL, "night_vision_potion", G.nightVisionPotion()).forGetter(GuanoRules::nightVisionPotion)
			)
			.apply(rules, GuanoRules::new));
	/**
	 * A missing section takes its whole default rules, and a section that is present takes the
	 * default for each setting it lacks.
	 */
	private static final Codec<CanticlesConfig> CODEC = RecordCodecBuilder.create(config -> config.group(
					setting(BAT_BREEDING_CODEC, "bat_breeding", BatBreedingRules.DEFAULTS).forGetter(CanticlesConfig::batBreeding),
					setting(BAT_TEMPTING_CODEC, "bat_tempting", BatTemptRules.DEFAULTS).forGetter(CanticlesConfig::batTempting),
					setting(BAT_SPAWNING_CODEC, "bat_spawning", BatSpawnRules.DEFAULTS).forGetter(CanticlesConfig::batSpawning),
					setting(BAT_ROOSTING_CODEC, "bat_roosting", BatRoostRules.DEFAULTS).forGetter(CanticlesConfig::batRoosting),
					setting(GUANO_CODEC, "guano", GuanoRules.DEFAULTS).forGetter(CanticlesConfig::guano)
			)
			.apply(config, CanticlesConfig::new));

	/**
	 * GSON's wording of where a JSON syntax error is, matched so the error
	 * message can tell where to look. If it doesn't match, the message is
	 * shown as it is.
	 */
	private static final Pattern JSON_POSITION = Pattern.compile("at line (\\d+) column (\\d+)");
	/**
	 * A longer value is cut, so a 100-character value shows its first 40 characters and then "...
	 * (100 characters)".
	 */
	private static final int MAX_SHOWN = 40;

	/** The full setting path of every on/off switch, as {@link #isOn} reads them. */
	public static final Set<String> RECIPE_SETTINGS = Set.of("guano.gunpowder_recipe", "guano.night_vision_potion");

	/**
	 * The value of an on/off switch, named by its full setting path.
	 *
	 * @throws IllegalArgumentException on a setting that is not an on/off switch
	 */
	public boolean isOn(String setting) {
    // Every name in RECIPE_SETTINGS needs a case here. SettingCondition accepts any name in that
    // set, so a name without a case fails only when it is tested.
    return switch (setting) {
			case "guano.gunpowder_recipe" -> guano.gunpowderRecipe();
			case "guano.night_vision_potion" -> guano.nightVisionPotion();
			default -> throw new IllegalArgumentException(
					"Unknown on/off setting \"" + setting
							+ "\"; known: " + RECIPE_SETTINGS
			);
    };
	}

	/** Reads the config file, creating it from the defaults, and adding any setting missing from it. */
	public static CanticlesConfig load(Path file) {
		return load(file, Files::writeString);
	}

	/** How {@link #load(Path, FileWriter)} saves the config. */
	@FunctionalInterface
	interface FileWriter {
		/**
		 * The IOException is fatal when a missing file is being created, but only logged as a
		 * warning when missing settings are written back.
		 */
		void write(Path file, String json) throws IOException;
	}

	/// Parses and returns the config file, or writes and returns the defaults if there is no file; settings missing from an existing file are written back with their defaults
	static CanticlesConfig load(Path file, FileWriter writer) {
		try {
			if (Files.notExists(file)) {
				Files.createDirectories(file.getParent());
				// The defaults are returned as they are, without reading back what was written.
				writer.write(file, toJson(DEFAULTS));
				return DEFAULTS;
			}
			String text;
			try {
				// This decodes the file as UTF-8. Bad bytes raise CharacterCodingException, which
				// is caught on its own so the message names the encoding rather than a generic
				// read failure.
				text = Files.readString(file);
			} catch (CharacterCodingException notUtf8) {
				throw new IllegalStateException(
						"Invalid config " + file + ": the file is not saved as UTF-8 text",
						notUtf8
				);
			}
			// Parsing comes first, so an invalid file throws before anything is written back and
			// is never rewritten.
			CanticlesConfig config = parse(text, file.toString());
			JsonObject json = JsonParser.parseString(text).getAsJsonObject();
			// This adds any setting that is absent or null, keeping the values the file already
			// has. A null value is not reported by parse, and here it is replaced with its
			// default.
			if (addMissing(json, encode(DEFAULTS))) {
				// The file is valid and the parsed config already uses the
				// defaults for what it lacks, so failing to save only warns.
				try {
					writer.write(file, pretty(json));
				} catch (IOException e) {
					Canticles.LOG.warn(
							"Could not add the missing settings to config {};"
									+ " they take their defaults",
							file,
							e
					);
				}
			}
			return config;
		} catch (IOException e) {
			throw new UncheckedIOException("Could not read or write config " + file, e);
		}
	}

	/**
	 * Parses the config's {@code json}, named {@code source} in errors.
	 *
	 * @throws IllegalStateException if it is not JSON, repeats a name, has unknown sections or settings, or has values the game can't use
	 */
	static CanticlesConfig parse(String json, String source) {
		try {
			// GSON parses this leniently and returns JsonNull for blank text, which the message
			// below reports as an empty file.
			var parsed = JsonParser.parseString(json);
			if (!parsed.isJsonObject()) {
				throw new IllegalStateException(
						"Invalid config " + source
								+ ": the file must hold its sections inside { }, but "
								+ (json.isBlank() ? "it is empty" : "it holds " + shown(parsed))
				);
			}
			List<String> problems = new ArrayList<>();
			// The tree above keeps only the last of repeated names, so repeats can only be found
			// by reading the text again as a stream. That pass is lenient too, so it accepts the
			// same text.
			JsonReader reader = new JsonReader(new StringReader(json));
			reader.setStrictness(Strictness.LENIENT);
			// Repeats and other mistakes are gathered into one list, so every problem is reported
			// together.
			findRepeatedNames(reader, "", problems);
			findMistakes(parsed.getAsJsonObject(), encode(DEFAULTS), "", problems);
			if (!problems.isEmpty()) {
				throw new IllegalStateException(
						"Invalid config " + source + ":\n  " + String.join("\n  ", problems)
				);
			}
			return CODEC.parse(JsonOps.INSTANCE, parsed)
					.getOrThrow(error -> new IllegalStateException("Invalid config " + source + ": " + error));
		} catch (JsonParseException | IOException e) {
			throw new IllegalStateException("Invalid config " + source + ": " + jsonTrouble(e), e);
		} catch (IllegalArgumentException e) {
			throw new IllegalStateException("Invalid config " + source + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Describes a JSON syntax error, with its line and character when GSON's
	 * message, or that of one of its causes, gives them.
	 */
	private static String jsonTrouble(Exception error) {
		// The position can be in a wrapped cause rather than in the outer exception, so the whole
		// cause chain is searched.
		for (Throwable cause = error; cause != null; cause = cause.getCause()) {
			Matcher where = cause.getMessage() == null
					? null
					: JSON_POSITION.matcher(cause.getMessage());
			if (where != null && where.find()) {
				// GSON's position can point past the mistake itself.
				return "the game can't read it as JSON; the trouble is at or"
						+ " just before line " + where.group(1)
						+ ", character " + where.group(2);
			}
		}
		return "the game can't read it as JSON: " + error.getMessage();
	}

	/**
	 * Records every repeated name, which GSON takes the last of, hiding the first.
	 *
	 * @param path the full path of the object the reader is in the middle of, ending with a period
	 */
	private static void findRepeatedNames(
			JsonReader reader, String path, List<String> problems
	) throws IOException {
		// A value that isn't an object has no names to check and is skipped whole, including any
		// objects inside an array.
		if (reader.peek() != JsonToken.BEGIN_OBJECT) {
			reader.skipValue();
			return;
		}
		Set<String> seen = new HashSet<>(), repeated = new HashSet<>();
		reader.beginObject();
		while (reader.hasNext()) {
			String name = reader.nextName();
			// A name is reported once, however often it repeats: its third appearance fails to add
			// to repeated.
			if (!seen.add(name) && repeated.add(name)) {
				problems.add(path + name + " is in the file more than once");
			}
			// This descends into every copy of a repeated section, so repeats inside each copy are
			// found.
			findRepeatedNames(reader, path + name + ".", problems);
		}
		reader.endObject();
	}

	/**
	 * Records every problem with {@code file}: unknown sections and settings,
	 * values of the wrong type, and numbers the game can't use. All of them
	 * are recorded, not only the first, so they can be fixed at once.
	 *
	 * @param path the full path of {@code file}, ending with a period
	 */
	private static void findMistakes(
			JsonObject file, JsonObject defaults, String path, List<String> problems
	) {
		List<String> unknown = new ArrayList<>();
		for (var entry : file.entrySet()) {
			String name = path + entry.getKey();
			JsonElement value = entry.getValue(), defaultValue = defaults.get(entry.getKey());
			if (defaultValue == null) {
				unknown.add(shown(new JsonPrimitive(entry.getKey())));
			} else if (!value.isJsonNull()) {
				if (defaultValue.isJsonObject()) {
					if (value.isJsonObject()) {
						findMistakes(value.getAsJsonObject(), defaultValue.getAsJsonObject(), name + ".", problems);
					} else {
						problems.add(name + " must be a section with its settings inside { }, but is " + shown(value));
					}
				} else if (defaultValue.getAsJsonPrimitive().isBoolean()) {
					if (!(value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean())) {
						problems.add(name + " must be true or false, but is " + shown(value));
					}
				} else if (defaultValue.getAsJsonPrimitive().isNumber()) {
					if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
						// The default's Number keeps the type its codec encoded, Integer for an
						// int setting and Double for a double, and that type decides the checks.
						findUnusableNumber(name, value, defaultValue.getAsNumber(), problems);
					} else {
						problems.add(name + " must be a number such as " + defaultValue + ", but is " + shown(value));
					}
				}
			}
		}
		if (!unknown.isEmpty()) {
			String kind = path.isEmpty() ? "section" : "setting";
			// For the path "guano." and an unknown "foo", this gives: guano has no setting named
			// "foo"; the settings there are enabled, ticks_per_layer, and so on.
			problems.add(
					(path.isEmpty() ? "the file has" : path.substring(0, path.length() - 1) + " has")
							+ " no " + kind + " named " + String.join(" or ", unknown)
							+ "; the " + kind + "s " + (path.isEmpty() ? "" : "there ")
							+ "are " + String.join(", ", defaults.keySet())
			);
		}
	}

	/**
	 * Records whether {@code value} can't be used as a setting of the same
	 * number type as {@code defaultValue}: a fraction or out-of-range value
	 * for a whole-number setting, or one too large or too close to 0 to be a
	 * double.
	 */
	private static void findUnusableNumber(
			String name, JsonElement value, Number defaultValue, List<String> problems
	) {
		BigDecimal number;
		try {
			number = value.getAsBigDecimal();
		} catch (NumberFormatException e) {
			// This is reached by number text that BigDecimal can't hold, such as an exponent
			// beyond the int range.
			problems.add(name + " is not a number the game can use: " + shown(value));
			return;
		}
		long[] range = wholeNumberRange(defaultValue);
		if (range == null) {
			// 1e400 becomes infinity as a double, and 1e-400 becomes 0.0 while its sign is still
			// nonzero.
			if (Double.isInfinite(number.doubleValue())) {
				problems.add(name + " is too far from 0 for the game to use: " + shown(value));
			} else if (number.signum() != 0 && number.doubleValue() == 0) {
				// A nonzero value that rounds to 0 as a double.
				problems.add(name + " is too close to 0 for the game to use: " + shown(value));
			}
		} else if (number.stripTrailingZeros().scale() > 0) {
			// Trailing zeros are stripped first, so 5.0 counts as 5 and 1E+3 as 1000, while 5.5
			// lands here.
			problems.add(name + " must be a whole number, but is " + shown(value));
		} else if (number.compareTo(BigDecimal.valueOf(range[0])) < 0
				|| number.compareTo(BigDecimal.valueOf(range[1])) > 0) {
			// For an int setting, 3000000000 is reported here because it is above 2147483647.
			problems.add(name + " must be between " + range[0] + " and " + range[1]
					+ " for the game to use it, but is " + shown(value));
		}
	}

	/**
	 * The two endpoints of the range of {@code type}'s whole-number type,
	 * or {@code null} if it is not a whole-number type.
	 */
	private static long[] wholeNumberRange(Number type) {
		return switch (type) {
			case Byte ignored -> new long[]{-128, 127};
			case Short ignored -> new long[]{-32768, 32767};
			case Integer ignored -> new long[]{Integer.MIN_VALUE, Integer.MAX_VALUE};
			case Long ignored -> new long[]{Long.MIN_VALUE, Long.MAX_VALUE};
			// Doubles and any other number type take the double checks instead.
			default -> null;
		};
	}

	private static String shown(JsonElement value) {
		String text = value.toString();
		return text.length() <= MAX_SHOWN
				? text
				: text.substring(0, MAX_SHOWN) + "... (" + text.length() + " characters)";
	}

	/** The settings as the config's pretty-printed JSON. */
	static String toJson(CanticlesConfig config) {
		return pretty(encode(config));
	}

	private static JsonObject encode(CanticlesConfig config) {
		return CODEC.encodeStart(JsonOps.INSTANCE, config).getOrThrow().getAsJsonObject();
	}

	private static String pretty(JsonElement json) {
		return new GsonBuilder()
				.setPrettyPrinting()
				.disableHtmlEscaping()
				.create()
				.toJson(json) + "\n";
	}

	/** Adds {@code defaults}' values to {@code target} where {@code target} lacks them, recursively over the objects; returns whether it changed. */
	private static boolean addMissing(JsonObject target, JsonObject defaults) {
		boolean changed = false;
		for (var entry : defaults.entrySet()) {
			JsonElement present = target.get(entry.getKey());
			if (present == null || present.isJsonNull()) {
				// The value is copied, so the target shares no elements with the defaults tree.
				target.add(entry.getKey(), entry.getValue().deepCopy());
				changed = true;
			} else if (present.isJsonObject() && entry.getValue().isJsonObject()) {
				changed |= addMissing(present.getAsJsonObject(), entry.getValue().getAsJsonObject());
			}
		}
		return changed;
	}

	/** An optional setting that takes {@code fallback} when it is missing. */
	private static <A> MapCodec<A> setting(Codec<A> codec, String key, A fallback) {
		// Encoding always writes a value, so every setting appears in the written file even when
		// it equals its default.
		return codec.optionalFieldOf(key)
				.xmap(present -> present.orElse(fallback), Optional::of);
	}
}
