// Stand-in for Minecraft's LivingEntity: health, attributes, effects, hands and equipment,
// swinging and item use, jumping, gliding, hurting and dying with the death-loot steps.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import top.theillusivec4.curios.common.CuriosInventory;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
    protected boolean jumping;
    private float health;
    private DamageSource lastDamageSource;
    private int lastDamageStamp;
    private boolean fallFlying;
    private boolean dead;
    protected ItemStack useItem = ItemStack.EMPTY;
    public boolean swinging;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        for (Holder<Attribute> attribute : new Holder[] {Attributes.MAX_HEALTH, Attributes.MOVEMENT_SPEED, Attributes.ATTACK_DAMAGE, Attributes.WATER_MOVEMENT_EFFICIENCY}) {
            attributes.put(attribute, new AttributeInstance(attribute, attribute.value().defaultValue()));
        }
        this.health = getMaxHealth();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public abstract HumanoidArm getMainArm();

    public abstract ItemStack getItemBySlot(EquipmentSlot slot);

    public abstract void setItemSlot(EquipmentSlot slot, ItemStack stack);

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return getAttribute(attribute).getValue();
    }

    public RandomSource getRandom() {
        return random;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0f, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public boolean isDeadOrDying() {
        return health <= 0.0f;
    }

    /** Forgotten 40 ticks after the hit (time here passes with the entity's own ticks). */
    public DamageSource getLastDamageSource() {
        if (tickCount - lastDamageStamp > 40) {
            lastDamageSource = null;
        }
        return lastDamageSource;
    }

    public boolean addEffect(MobEffectInstance effect) {
        // This always replaces any existing instance and returns true. Minecraft's addEffect
        // merges with the active instance, and returns false when the entity cannot be affected or
        // nothing changes.
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return activeEffects.remove(effect) != null;
    }

    /** Lowers health by the amount; at zero the entity dies. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide() || isDeadOrDying()) return false;
        lastDamageSource = source;
        lastDamageStamp = tickCount;
        // The full amount comes off health here. No invulnerability ticks, armour, resistance or
        // absorption reduce it, as they would in Minecraft.
        setHealth(getHealth() - amount);
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    public void die(DamageSource source) {
        if (dead) return;
        dead = true;
        if (level() instanceof ServerLevel serverLevel) {
            dropAllDeathLoot(serverLevel, source);
        }
    }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        // Here recentlyHit means the source has an entity, whereas Minecraft passes whether a
        // player hurt the entity recently. No loot-table drops or experience are produced here.
        dropCustomDeathLoot(level, source, source.getEntity() != null);
        dropEquipment();
        // NeoForge then fires its drops event, where Curios adds the curios to drop.
        CuriosInventory.dropOnDeath(this, source);
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
    }

    protected void dropEquipment() {
    }

    @Override
    public void tick() {
        super.tick();
        aiStep();
    }

    public void aiStep() {
        if (jumping && onGround()) {
            jumpFromGround();
        }
        updateFallFlying();
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    public void jumpFromGround() {
        // The jump speed is a fixed 0.42. Minecraft scales jump power by the block's jump factor
        // and Jump Boost, and pushes forward when sprinting.
        setDeltaMovement(new Vec3(getDeltaMovement().x(), 0.42, getDeltaMovement().z()));
        setOnGround(false);
    }

    public float getSpeed() {
        return (float) getAttributeValue(Attributes.MOVEMENT_SPEED);
    }

    @Override
    public float getBlockSpeedFactor() {
        return super.getBlockSpeedFactor();
    }

    public boolean isFallFlying() {
        return fallFlying;
    }

    public void startFallFlying() {
        fallFlying = true;
    }

    public void stopFallFlying() {
        fallFlying = false;
    }

    protected void updateFallFlying() {
        if (fallFlying && onGround()) {
            fallFlying = false;
        }
    }

    public void swing(InteractionHand hand) {
        swing(hand, false);
    }

    public void swing(InteractionHand hand, boolean updateSelf) {
        swinging = true;
    }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && !isUsingItem()) {
            useItem = stack;
        }
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }
}
