// Stand-in for Legendary Survival Overhaul's mob effects (only hard falling).
package sfiomn.legendarysurvivaloverhaul.registry;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;

public class MobEffectRegistry {
    public static final Holder<MobEffect> HARD_FALLING = MobEffects.register(ResourceLocation.fromNamespaceAndPath("legendarysurvivaloverhaul", "hard_falling"));
}
