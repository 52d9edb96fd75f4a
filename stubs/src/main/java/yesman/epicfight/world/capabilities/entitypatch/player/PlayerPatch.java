// Stand-in for Epic Fight's PlayerPatch: its data for one player, with the capability of the
// item in each hand and the armature its mesh is posed with. Bounded by LivingEntity so the mod's "instanceof Player" check compiles on
// Java 17.
package yesman.epicfight.world.capabilities.entitypatch.player;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;

import yesman.epicfight.api.model.Armature;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public class PlayerPatch<T extends LivingEntity> {
    private final T original;
    private final Map<InteractionHand, CapabilityItem> held = new EnumMap<>(InteractionHand.class);
    private final Armature armature = new Armature();

    public PlayerPatch(T original) {
        this.original = original;
    }

    public T getOriginal() {
        return original;
    }

    public Armature getArmature() {
        return armature;
    }

    public CapabilityItem getHoldingItemCapability(InteractionHand hand) {
        // A hand with no capability set gives null in this stub, unlike Epic Fight, which gives
        // its empty item capability for an item that has none.
        return held.get(hand);
    }

    public void setHoldingItemCapability(InteractionHand hand, CapabilityItem capability) {
        held.put(hand, capability);
    }
}
