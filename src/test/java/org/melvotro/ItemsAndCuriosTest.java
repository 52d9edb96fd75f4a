/*
 * Checks the prosthesis items and their Curios limb slots on a game booted once without config. It
 * covers registry ids and mirrored variants, the creative tab's contents and order, and
 * per-material rules read from ProsthesisItem. It also covers a limb slot opening and closing as
 * the limb is lost and restored, what each limb slot accepts, and how Depth Strider on several
 * prostheses combines. MATERIALS fixes the material order that the durability table below is
 * indexed by.
 */
package org.melvotro;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import host.GameHost;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.melvotro.item.ModItems;
import org.melvotro.item.ProsthesisItem;
import org.melvotro.util.ProsthesisSlot;
import org.melvotro.util.ProsthesisUtil;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;
import top.theillusivec4.curios.common.CuriosInventory;

/** Job 13 (items, creative tab) and job 14 (Curios limb slots). */
class ItemsAndCuriosTest {
    static final String[] MATERIALS = {"wooden", "copper", "iron", "gold", "diamond", "netherite"};

    @BeforeAll
    static void start() {
        TestHost.boot(null);
    }

    @Test
    void itemsAreRegisteredAndTheTabListsProsthesesAndBooks() {
        // A mirrored variant is only returned for the other side: a gold leg asked for the right
        // leg gives gold_prosthesis_right_leg, and asking for the left leg gives null.
        assertSame(ModItems.IRON_PROSTHESIS_ARM.get(), BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("cripple_player", "iron_prosthesis_arm")));
        assertEquals("cripple_player:gold_prosthesis_right_leg", BuiltInRegistries.ITEM.getKey(ModItems.getMirroredItem(ModItems.GOLD_PROSTHESIS_LEG.get(), ProsthesisSlot.RIGHT_LEG)).toString());
        assertNull(ModItems.getMirroredItem(ModItems.GOLD_PROSTHESIS_LEG.get(), ProsthesisSlot.LEFT_LEG));

        CreativeModeTab tab = ModItems.ITEM_GROUP.get();
        assertEquals("Cripple Player", tab.getDisplayName().getString());
        assertTrue(tab.getIconItem().is(ModItems.WOODEN_PROSTHESIS_ARM.get()));
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false, GameHost.server.registryAccess()));
        List<ItemStack> shown = tab.getDisplayItems();
        assertEquals(17, shown.size());
        assertEquals("Wooden Arm Prosthesis", shown.get(0).getHoverName().getString());
        assertEquals("Netherite Leg Prosthesis", shown.get(11).getHoverName().getString());
        assertEquals(1, shown.get(12).getStoredEnchantments().getLevel(TestHost.enchantment("cripple_player:lightweight")));
        for (int level = 1; level <= 4; level++) {
            assertEquals(level, shown.get(12 + level).getStoredEnchantments().getLevel(TestHost.enchantment("cripple_player:soul_link")));
        }
    }

    @Test
    void materialRules() {
        // Indexed in MATERIALS order; for example, iron at index 2 has 350 and gold at index 3 has
        // 60.
        int[] durability = {120, 200, 350, 60, 1200, 2000};
        for (int i = 0; i < MATERIALS.length; i++) {
            ItemStack stack = TestHost.item(MATERIALS[i] + "_prosthesis_leg");
            ProsthesisItem item = (ProsthesisItem) stack.getItem();
            String material = MATERIALS[i];
            assertEquals(durability[i], stack.getMaxDamage(), material);
            assertEquals(1, stack.getMaxStackSize());
            assertEquals(material.equals("netherite"), item.isFireResistant(), material);
            assertEquals(!material.equals("wooden"), item.isEnchantable(stack), material);
            assertEquals(List.of("iron", "diamond", "netherite").contains(material), item.canBreakStone(), material);
            assertEquals(!List.of("wooden", "copper").contains(material), item.canUseShield(), material);
            assertEquals(!List.of("gold", "netherite").contains(material), item.canFlyElytra(), material);
            // The multiplier is picked in order: gold 2.0, then any stone-breaking material (iron,
            // diamond, netherite) 1.2, otherwise 1.0. The texture path has no part name, so arm
            // and leg share one texture per material.
            assertEquals(material.equals("gold") ? 2.0F : item.canBreakStone() ? 1.2F : 1.0F, item.getSinkingMultiplier(), material);
            assertEquals("cripple_player:textures/item/" + material + "_prosthesis.png", item.getTexture().toString());
        }
        assertEquals(22, ((ProsthesisItem) ModItems.GOLD_PROSTHESIS_ARM.get()).getEnchantmentValue());
    }

    @Test
    void aLimbSlotOpensWhileTheLimbIsLostAndGivesItsProsthesisBack() {
        ServerPlayer player = TestHost.player();
        // After one tick the right_arm handler exists with zero slots while the arm is intact, so
        // equipping there fails.
        player.tick();
        var slot = CuriosApi.getCuriosInventory(player).orElseThrow().getStacksHandler("right_arm").orElseThrow();
        assertEquals(0, slot.getSlots());
        assertFalse(TestHost.equip(player, "right_arm", TestHost.item("iron_prosthesis_arm")));

        // Crippling opens one slot and marks the arm truly disabled. Stone is refused, the iron
        // arm fits as the very same stack, and fitting it clears truly-disabled while the arm
        // still counts as disabled.
        TestHost.console("cripple " + player.getName().getString() + " right_arm true");
        assertEquals(1, slot.getSlots());
        assertTrue(TestHost.state(player).cripple_player$isRightArmTrulyDisabled());
        ItemStack arm = TestHost.item("iron_prosthesis_arm");
        assertFalse(TestHost.equip(player, "right_arm", new ItemStack(Items.STONE)));
        assertTrue(TestHost.equip(player, "right_arm", arm));
        assertSame(arm, ProsthesisUtil.getEquippedProsthesis(player, ProsthesisSlot.RIGHT_ARM));
        assertFalse(TestHost.state(player).cripple_player$isRightArmTrulyDisabled());
        assertTrue(TestHost.state(player).cripple_player$isRightArmDisabled());

        // Restoring the arm closes the slot and hands the fitted prosthesis back into the first
        // inventory slot.
        TestHost.console("cripple " + player.getName().getString() + " right_arm false");
        assertEquals(0, slot.getSlots());
        assertTrue(player.getInventory().getItem(0).is(ModItems.IRON_PROSTHESIS_ARM.get()));
        assertNull(ProsthesisUtil.getEquippedProsthesis(player, ProsthesisSlot.RIGHT_ARM));
    }

    @Test
    void prosthesesFitLimbSlotsOnly() {
        // With all four limbs lost, each slot refuses stone but accepts every material's arm,
        // left_arm, leg and right_leg variant. insertItem here is simulated and returns the
        // leftover, so empty means the item would fit and nothing is placed.
        ServerPlayer player = TestHost.player("arms", "", "legs", "");
        for (String slot : new String[] {"left_arm", "right_arm", "left_leg", "right_leg"}) {
            IDynamicStackHandler stacks = CuriosApi.getCuriosInventory(player).orElseThrow().getStacksHandler(slot).orElseThrow().getStacks();
            assertFalse(stacks.insertItem(0, new ItemStack(Items.STONE), true).isEmpty(), slot);
            for (String material : MATERIALS) {
                for (String part : new String[] {"arm", "left_arm", "leg", "right_leg"}) {
                    assertTrue(stacks.insertItem(0, TestHost.item(material + "_prosthesis_" + part), true).isEmpty(), slot + " " + material + " " + part);
                }
            }
        }
        ItemStack leg = TestHost.item("wooden_prosthesis_leg");
        // The curio refuses an unrelated slot such as ring for a real player but allows it when
        // the slot context has no entity.
        var curio = CuriosInventory.CURIO_ITEMS.get(leg.getItem());
        assertFalse(curio.canEquip(new SlotContext("ring", player, 0, false, true), leg));
        assertTrue(curio.canEquip(new SlotContext("ring", null, 0, false, true), leg));
    }

    @Test
    void depthStriderCountsOnceAcrossLimbSlots() {
        // Water movement efficiency is 1.0 with Depth Strider III on one leg and stays 1.0 when
        // the other leg adds Depth Strider I, so levels across limb slots are not added together.
        ServerPlayer player = TestHost.player("arms", "", "legs", "");
        TestHost.equip(player, "left_arm", TestHost.item("iron_prosthesis_arm"));
        TestHost.equip(player, "right_arm", TestHost.item("iron_prosthesis_arm"));
        ItemStack right = TestHost.item("iron_prosthesis_leg");
        right.enchant(TestHost.enchantment("depth_strider"), 3);
        TestHost.equip(player, "right_leg", right);
        assertEquals(1.0, player.getAttributeValue(Attributes.WATER_MOVEMENT_EFFICIENCY), 1e-6);

        ItemStack left = TestHost.item("iron_prosthesis_leg");
        left.enchant(TestHost.enchantment("depth_strider"), 1);
        TestHost.equip(player, "left_leg", left);
        assertEquals(1.0, player.getAttributeValue(Attributes.WATER_MOVEMENT_EFFICIENCY), 1e-6);
    }
}
