// Stand-in for the Curios API entry points the mod calls.
package top.theillusivec4.curios.api;

import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;

import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.common.CuriosInventory;

public final class CuriosApi {
    public static void registerCurio(Item item, ICurioItem curio) {
        CuriosInventory.CURIO_ITEMS.put(item, curio);
    }

    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        return CuriosInventory.of(entity);
    }
}
