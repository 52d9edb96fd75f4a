// Stand-in for Minecraft's damage type keys.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DamageTypes {
    public static final ResourceKey<DamageType> FALL = create("fall");
    public static final ResourceKey<DamageType> ON_FIRE = create("on_fire");
    public static final ResourceKey<DamageType> LAVA = create("lava");
    public static final ResourceKey<DamageType> EXPLOSION = create("explosion");
    public static final ResourceKey<DamageType> DROWN = create("drown");
    public static final ResourceKey<DamageType> STARVE = create("starve");
    public static final ResourceKey<DamageType> FELL_OUT_OF_WORLD = create("out_of_world");
    public static final ResourceKey<DamageType> GENERIC_KILL = create("generic_kill");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = create("player");
    public static final ResourceKey<DamageType> MOB_ATTACK = create("mob");

    private static ResourceKey<DamageType> create(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
    }
}
