// Stand-in for Minecraft's sound events used by the mod.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent PLAYER_HURT = new SoundEvent(ResourceLocation.withDefaultNamespace("entity.player.hurt"));
    public static final SoundEvent UI_BUTTON_CLICK = new SoundEvent(ResourceLocation.withDefaultNamespace("ui.button.click"));
}
