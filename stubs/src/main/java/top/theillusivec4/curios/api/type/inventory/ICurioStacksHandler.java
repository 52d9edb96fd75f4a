// Stand-in for the Curios API's ICurioStacksHandler: one slot type, its size and modifiers.
package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();

    int getSlots();

    void addTransientModifier(AttributeModifier modifier);

    void removeModifier(ResourceLocation id);
}
