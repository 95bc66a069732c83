package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

// Stand-in for the game's SoundEvent.
public record SoundEvent(Identifier location) {
}
