/*
 * Holds per-player limb state on Player. Four limb flags live in synched entity data: they get
 * defaults in defineSynchedData and are written to and read from NBT with the player. Clothing
 * settings, the last limb-loss tick and the damage snapshot from hurt() are plain fields that
 * never go to clients. The truly-disabled queries go through a prosthesis equipment cache that is
 * refreshed on each read. syncToClient pushes all four flags in one packet to the player and to
 * everyone tracking it.
 */
package org.melvotro.crippleplayer.mixin;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.melvotro.util.CrippleState;
import org.melvotro.util.ProsthesisEquipmentCache;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Implements the CrippleState interface to store and manage limb disability state.
 * This includes:
 * - Synched entity data for sending to clients
 * - Cached equipment lookups
 * - Persistent save/load data to disk
 * - Limb loss cooldown tracking
 */
@Mixin(Player.class)
public abstract class PlayerLimbStateMixin extends LivingEntity implements CrippleState {

    /**
     * Each defineId call takes the next data id registered for Player, so these four are created
     * once, statically, and each must get a default in defineSynchedData before get or set is
     * used.
     */
    @Unique private static final EntityDataAccessor<Boolean> LEFT_ARM_DISABLED = SynchedEntityData.defineId(Player.class, EntityDataSerializers.BOOLEAN);
    @Unique private static final EntityDataAccessor<Boolean> RIGHT_ARM_DISABLED = SynchedEntityData.defineId(Player.class, EntityDataSerializers.BOOLEAN);
    @Unique private static final EntityDataAccessor<Boolean> LEFT_LEG_DISABLED = SynchedEntityData.defineId(Player.class, EntityDataSerializers.BOOLEAN);
    @Unique private static final EntityDataAccessor<Boolean> RIGHT_LEG_DISABLED = SynchedEntityData.defineId(Player.class, EntityDataSerializers.BOOLEAN);
    
    // Clothing system
    @Unique private byte[] cripple_player$clothingMask = new byte[512];
    /**
     * Defaults to true and is replaced on load only when the saved tag has the key.
     */
    @Unique private boolean cripple_player$renderClothingOnProsthetics = true;
    
    // Limb loss tracking (not synched to client)
    @Unique private long cripple_player$lastLimbLossTime = 0L;

    // Death-replacement mechanic (not synched to client)
    // Last incoming damage amount, read by PlayerLimbLossMixin
    @Unique private float cripple_player$lastIncomingDamage = 0.0f;
    // Captured health at start of hurt() for calculating overkill
    @Unique private float cripple_player$preHurtHealth = 0.0f;
    
    // Equipment cache
    @Unique private final ProsthesisEquipmentCache cripple_player$equipmentCache = new ProsthesisEquipmentCache();

    protected PlayerLimbStateMixin(EntityType<? extends LivingEntity> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Define synced entity data for limb disabled states.
     * This data is sent to clients so all players see each other's limb states.
     */
    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    protected void cripple_player$defineSynchedData(SynchedEntityData.Builder builder, CallbackInfo ci) {
        // All four default to false, so a new player starts with every limb intact; entityData.get
        // on an accessor that was never defined here would fail.
        builder.define(LEFT_ARM_DISABLED, false);
        builder.define(RIGHT_ARM_DISABLED, false);
        builder.define(LEFT_LEG_DISABLED, false);
        builder.define(RIGHT_LEG_DISABLED, false);
    }

    /**
     * Save limb disabled state to NBT so it persists with the player data.
     */
    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    public void cripple_player$addAdditionalSaveData(CompoundTag nbt, CallbackInfo ci) {
        // Only the raw severed flags are saved; truly-disabled status is not stored and is
        // recomputed from the equipment cache.
        nbt.putBoolean("LeftArmDisabled", cripple_player$isLeftArmDisabled());
        nbt.putBoolean("RightArmDisabled", cripple_player$isRightArmDisabled());
        nbt.putBoolean("LeftLegDisabled", cripple_player$isLeftLegDisabled());
        nbt.putBoolean("RightLegDisabled", cripple_player$isRightLegDisabled());
        
        // Save clothing data
        nbt.putByteArray("ClothingMask", cripple_player$getClothingMask());
        // The mask and render flag are always written, so after one save the read side finds both
        // keys.
        nbt.putBoolean("RenderClothingOnProsthetics", cripple_player$shouldRenderClothingOnProsthetics());
        
        // Save limb loss tracking
        nbt.putLong("LastLimbLossTime", cripple_player$getLastLimbLossTime());
    }

    /**
     * Load limb disabled state from NBT when player data is loaded.
     */
    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    public void cripple_player$readAdditionalSaveData(CompoundTag nbt, CallbackInfo ci) {
        // CompoundTag.getBoolean returns false for a missing key, so a save without these keys
        // loads with all limbs intact; going through the setters puts the values in entityData,
        // where the getters and syncToClient read them.
        cripple_player$setLeftArmDisabled(nbt.getBoolean("LeftArmDisabled"));
        cripple_player$setRightArmDisabled(nbt.getBoolean("RightArmDisabled"));
        cripple_player$setLeftLegDisabled(nbt.getBoolean("LeftLegDisabled"));
        cripple_player$setRightLegDisabled(nbt.getBoolean("RightLegDisabled"));
        
        // Load clothing data
        if (nbt.contains("ClothingMask")) {
            // setClothingMask ignores any array whose length is not 512, so a stored mask of
            // another size leaves the current mask in place.
            cripple_player$setClothingMask(nbt.getByteArray("ClothingMask"));
        }
        if (nbt.contains("RenderClothingOnProsthetics")) {
            cripple_player$setRenderClothingOnProsthetics(nbt.getBoolean("RenderClothingOnProsthetics"));
        }
        
        // Load limb loss tracking
        if (nbt.contains("LastLimbLossTime")) {
            // With no key the time stays 0, which PlayerLimbLossMixin treats as no cooldown
            // because it checks the stored time only when it is above 0.
            cripple_player$setLastLimbLossTime(nbt.getLong("LastLimbLossTime"));
        }
    }

    // CrippleState implementation

    @Override
    public boolean cripple_player$isLeftArmDisabled() {
        // The raw severed flag from entity data; the TrulyDisabled variants below ask the
        // equipment cache instead.
        return this.entityData.get(LEFT_ARM_DISABLED);
    }

    @Override
    public void cripple_player$setLeftArmDisabled(boolean disabled) {
        // Only changes entityData; PlayerLimbLossMixin calls syncToClient after setting flags to
        // push them out at once.
        this.entityData.set(LEFT_ARM_DISABLED, disabled);
    }

    @Override
    public boolean cripple_player$isRightArmDisabled() {
        return this.entityData.get(RIGHT_ARM_DISABLED);
    }

    @Override
    public void cripple_player$setRightArmDisabled(boolean disabled) {
        this.entityData.set(RIGHT_ARM_DISABLED, disabled);
    }

    @Override
    public boolean cripple_player$isLeftLegDisabled() {
        return this.entityData.get(LEFT_LEG_DISABLED);
    }

    @Override
    public void cripple_player$setLeftLegDisabled(boolean disabled) {
        this.entityData.set(LEFT_LEG_DISABLED, disabled);
    }

    @Override
    public boolean cripple_player$isRightLegDisabled() {
        return this.entityData.get(RIGHT_LEG_DISABLED);
    }

    @Override
    public void cripple_player$setRightLegDisabled(boolean disabled) {
        this.entityData.set(RIGHT_LEG_DISABLED, disabled);
    }
    
    // Clothing system implementation
    
    @Override
    public byte[] cripple_player$getClothingMask() {
        // Returns the stored array itself, so a caller that writes into it changes the player's
        // mask directly.
        return cripple_player$clothingMask;
    }
    
    @Override
    public void cripple_player$setClothingMask(byte[] mask) {
        if (mask != null && mask.length == 512) {
            // Keeps the given array by reference rather than copying it.
            this.cripple_player$clothingMask = mask;
        }
    }
    
    @Override
    public boolean cripple_player$shouldRenderClothingOnProsthetics() {
        return cripple_player$renderClothingOnProsthetics;
    }
    
    @Override
    public void cripple_player$setRenderClothingOnProsthetics(boolean render) {
        this.cripple_player$renderClothingOnProsthetics = render;
    }
    
    @Override
    public long cripple_player$getLastLimbLossTime() {
        // Game-time tick of the last limb-loss save, compared against the configured cooldown in
        // seconds times 20.
        return cripple_player$lastLimbLossTime;
    }
    
    @Override
    public void cripple_player$setLastLimbLossTime(long time) {
        this.cripple_player$lastLimbLossTime = time;
    }

    @Override
    public float cripple_player$getLastIncomingDamage() {
        // Set at the head of hurt() in PlayerLimbCombatMixin along with preHurtHealth, and read
        // later by the limb-loss check to get the overkill amount.
        return cripple_player$lastIncomingDamage;
    }

    @Override
    public void cripple_player$setLastIncomingDamage(float amount) {
        this.cripple_player$lastIncomingDamage = amount;
    }

    @Override
    public float cripple_player$getPreHurtHealth() {
        // Example: 20 incoming damage at 6 health gives 14 overkill, and with 20 max health the
        // overkill ratio is 0.7.
        return cripple_player$preHurtHealth;
    }

    @Override
    public void cripple_player$setPreHurtHealth(float health) {
        this.cripple_player$preHurtHealth = health;
    }

    @Override
    public ProsthesisEquipmentCache cripple_player$getEquipmentCache() {
        // update runs on every call with this player and this state, so callers always get a
        // refreshed cache and never update it themselves.
        cripple_player$equipmentCache.update((Player)(Object)this, this);
        return cripple_player$equipmentCache;
    }

    @Override
    public void cripple_player$invalidateEquipmentCache() {
        // Called after limb flags change, as in the limb-loss path, before the sync and the slot
        // update.
        cripple_player$equipmentCache.invalidate();
    }

    @Override
    public boolean cripple_player$isLeftArmTrulyDisabled() {
        // Each truly-disabled query goes through the getter above and so triggers a cache update.
        return cripple_player$getEquipmentCache().isLeftArmTrulyDisabled();
    }

    @Override
    public boolean cripple_player$isRightArmTrulyDisabled() {
        return cripple_player$getEquipmentCache().isRightArmTrulyDisabled();
    }

    @Override
    public boolean cripple_player$isLeftLegTrulyDisabled() {
        return cripple_player$getEquipmentCache().isLeftLegTrulyDisabled();
    }

    @Override
    public boolean cripple_player$isRightLegTrulyDisabled() {
        return cripple_player$getEquipmentCache().isRightLegTrulyDisabled();
    }

    /**
     * Manually sync limb disabled state to the player and all tracking clients.
     */
    @Override
    public void cripple_player$syncToClient() {
        // Does nothing on a client-side player; only a ServerPlayer has a connection to send on.
        if ((Object)this instanceof ServerPlayer serverPlayer) {
            // Create entity data update packet
            List<SynchedEntityData.DataValue<?>> values = List.of(
                SynchedEntityData.DataValue.create(LEFT_ARM_DISABLED, this.entityData.get(LEFT_ARM_DISABLED)),
                SynchedEntityData.DataValue.create(RIGHT_ARM_DISABLED, this.entityData.get(RIGHT_ARM_DISABLED)),
                SynchedEntityData.DataValue.create(LEFT_LEG_DISABLED, this.entityData.get(LEFT_LEG_DISABLED)),
                SynchedEntityData.DataValue.create(RIGHT_LEG_DISABLED, this.entityData.get(RIGHT_LEG_DISABLED))
            );

            // The packet carries all four current values whether or not they changed, so a
            // receiving client ends up with the full limb state.
            ClientboundSetEntityDataPacket packet = new ClientboundSetEntityDataPacket(serverPlayer.getId(), values);

            // Send to self
            serverPlayer.connection.send(packet);

            // Broadcast to all tracking clients
            if (serverPlayer.level() instanceof ServerLevel serverLevel) {
                // broadcast reaches players tracking this entity but not the player itself, which
                // is why the direct send above is needed too.
                serverLevel.getChunkSource().broadcast(serverPlayer, packet);
            }
        }
    }
}
