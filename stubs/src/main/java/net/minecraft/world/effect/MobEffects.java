// Stand-in for Minecraft's mob effects that the mod removes.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = register("slowness");
    public static final Holder<MobEffect> DIG_SLOWDOWN = register("mining_fatigue");
    public static final Holder<MobEffect> WEAKNESS = register("weakness");

    /**
     * This overload is public and takes a full id, while Minecraft's MobEffects.register is
     * private and takes a name.
     */
    public static Holder<MobEffect> register(ResourceLocation id) {
        return BuiltInRegistries.MOB_EFFECT.wrapAsHolder(Registry.register(BuiltInRegistries.MOB_EFFECT, id, new MobEffect()));
    }

    private static Holder<MobEffect> register(String name) {
        return register(ResourceLocation.withDefaultNamespace(name));
    }
}
