// Stand-in for Minecraft's SoundEvent (sound is a device: ids only).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location) {
}
