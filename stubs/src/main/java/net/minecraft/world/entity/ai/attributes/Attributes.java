// Stand-in for Minecraft's attributes used by the mod and the stand-in game.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = register("generic.max_health", 20.0);
    public static final Holder<Attribute> MOVEMENT_SPEED = register("generic.movement_speed", 0.1);
    public static final Holder<Attribute> ATTACK_DAMAGE = register("generic.attack_damage", 1.0);
    public static final Holder<Attribute> WATER_MOVEMENT_EFFICIENCY = register("generic.water_movement_efficiency", 0.0);

    private static Holder<Attribute> register(String name, double defaultValue) {
        // This is a plain Attribute with no bounds, where Minecraft registers these as
        // RangedAttribute with a minimum and a maximum.
        Attribute attribute = new Attribute("attribute.name." + name, defaultValue);
        return BuiltInRegistries.ATTRIBUTE.wrapAsHolder(Registry.register(BuiltInRegistries.ATTRIBUTE, ResourceLocation.withDefaultNamespace(name), attribute));
    }
}
