package org.melvotro.mixin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.melvotro.client.gui.ProstheticClothingScreen;
import org.melvotro.client.gui.ProstheticTabButton;
import org.melvotro.item.ModItems;
import org.melvotro.util.CrippleState;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(InventoryScreen.class)
public abstract class InventoryScreenMixin extends AbstractContainerScreen {

    /**
     * This constructor only satisfies the compiler, since a mixin class is never instantiated, so
     * the null arguments are never passed anywhere.
     */
    public InventoryScreenMixin(Object menu, Object inventory, Object title) {
        super(null, null, null);
    }

    /**
     * Runs at TAIL, after the vanilla init has set leftPos and topPos, which the tab positions
     * depend on.
     */
    @Inject(method = "init", at = @At("TAIL"))
    private void cripple_player$addClothingTabButton(CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        if (!(mc.player instanceof CrippleState state)) return;

        boolean isCripple = state.cripple_player$isLeftArmDisabled() || state.cripple_player$isRightArmDisabled() ||
                state.cripple_player$isLeftLegDisabled() || state.cripple_player$isRightLegDisabled();

        // The tabs are added only when at least one limb is disabled; otherwise the screen keeps
        // its plain layout.
        if (!isCripple) return;

        // Tab buttons sit above the screen: the inventory tab first, the clothing tab next to it.
        // Both tabs sit 28 pixels above the panel, and the second is shifted 28 to the right. With
        // leftPos 100 and topPos 50, the tabs land at (100, 22) and (128, 22).
        addRenderableWidget(new ProstheticTabButton(
                this.leftPos, this.topPos - 28, true, true,
                new ItemStack(Blocks.CHEST), btn -> {
            // Already on the inventory tab, do nothing.
        }));
        addRenderableWidget(new ProstheticTabButton(
                this.leftPos + 28, this.topPos - 28, false, false,
                new ItemStack(ModItems.WOODEN_PROSTHESIS_ARM.get()), btn -> {
            mc.setScreen(new ProstheticClothingScreen());
        }));
    }
}
