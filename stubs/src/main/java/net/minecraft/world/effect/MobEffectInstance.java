// Stand-in for Minecraft's MobEffectInstance: an active effect on an entity.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public record MobEffectInstance(Holder<MobEffect> effect, int duration) {
    public Holder<MobEffect> getEffect() {
        return effect;
    }
}
