// Stand-in for Minecraft's DamageSources: makes the sources the game deals, with the vanilla
// fire and explosion tags.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private static DamageSource source(ResourceKey<DamageType> key, Entity cause, TagKey<DamageType>... tags) {
        // Each type carries only the tags passed here, so tags such as bypasses_armor that
        // Minecraft gives some of these types never appear, and the message id is the key's path
        // (on_fire, not Minecraft's onFire).
        return new DamageSource(new Holder.Reference<>(key, new DamageType(key.location().getPath(), Set.of(tags))), cause);
    }

    public DamageSource fall() {
        return source(DamageTypes.FALL, null);
    }

    public DamageSource onFire() {
        return source(DamageTypes.ON_FIRE, null, DamageTypeTags.IS_FIRE);
    }

    public DamageSource lava() {
        return source(DamageTypes.LAVA, null, DamageTypeTags.IS_FIRE);
    }

    public DamageSource explosion(Entity cause) {
        return source(DamageTypes.EXPLOSION, cause, DamageTypeTags.IS_EXPLOSION);
    }

    public DamageSource drown() {
        return source(DamageTypes.DROWN, null);
    }

    public DamageSource starve() {
        return source(DamageTypes.STARVE, null);
    }

    public DamageSource fellOutOfWorld() {
        return source(DamageTypes.FELL_OUT_OF_WORLD, null);
    }

    public DamageSource genericKill() {
        return source(DamageTypes.GENERIC_KILL, null);
    }

    public DamageSource playerAttack(Player attacker) {
        return source(DamageTypes.PLAYER_ATTACK, attacker);
    }

    public DamageSource mobAttack(LivingEntity attacker) {
        return source(DamageTypes.MOB_ATTACK, attacker);
    }
}
