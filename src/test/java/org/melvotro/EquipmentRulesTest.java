/*
 * Checks equipment rules on a game host booted once for the whole class, so all tests share one
 * server and its players. It covers which prosthesis materials let a player raise a shield or
 * count as wearing gold for piglins, and how Soul Link carries a prosthesis through death. It also
 * covers how slots treat out-of-range indexes and a lost off-hand arm, what an anvil keeps when
 * enchanting or repairing a prosthesis, and how the crafting-mode recipe condition reads the
 * config. The helpers book and anvil build inputs and run a throwaway anvil menu without a client.
 */
package org.melvotro;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import host.GameHost;

import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.piglin.PiglinAi;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.neoforge.common.conditions.ICondition;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.melvotro.config.CripplePlayerConfig;
import org.melvotro.util.ProsthesisSlot;
import org.melvotro.util.ProsthesisUtil;

/** Job 10 (shields, piglins, Soul Link), job 11 (inventory guards, anvil), job 12 (recipe condition). */
class EquipmentRulesTest {

    @BeforeAll
    static void start() {
        TestHost.boot("{\"baseTriggerChance\":0.0}");
    }

    @Test
    void shieldsAndPiglinsFollowTheMaterial() {
        // Each pass makes a fresh player whose left arm, the off-hand side for the default right
        // main hand, is that material's prosthesis. Wooden and copper may not raise the shield,
        // and only gold also makes PiglinAi treat the player as wearing gold.
        for (String material : new String[] {"wooden", "copper", "iron", "gold"}) {
            ServerPlayer player = TestHost.player("left_arm", material + "_prosthesis_arm");
            player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.SHIELD));
            // The use goes through the server packet handler, so the same path a client takes
            // decides whether the block is allowed.
            player.connection.handleUseItem(new ServerboundUseItemPacket(InteractionHand.OFF_HAND, 0, 0, 0));
            assertEquals(!material.equals("wooden") && !material.equals("copper"), player.isUsingItem(), material);
            assertEquals(material.equals("gold"), PiglinAi.isWearingGold(player), material);
        }
        // A player with intact limbs and a golden helmet shows the vanilla armour rule for piglins
        // still holds alongside the prosthesis one.
        ServerPlayer helmeted = TestHost.player();
        helmeted.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.GOLDEN_HELMET));
        assertTrue(PiglinAi.isWearingGold(helmeted));
    }

    @Test
    void soulLinkKeepsAProsthesisThroughDeathAtACost() {
        // A wooden left leg with Soul Link II and a crippled right leg fitted with an unenchanted
        // iron leg let death be compared for a linked and an unlinked prosthesis.
        ServerPlayer player = TestHost.player("left_leg", "wooden_prosthesis_leg");
        TestHost.console("cripple " + player.getName().getString() + " right_leg true");
        TestHost.equip(player, "right_leg", TestHost.item("iron_prosthesis_leg"));
        ProsthesisUtil.getEquippedProsthesis(player, ProsthesisSlot.LEFT_LEG).enchant(TestHost.enchantment("cripple_player:soul_link"), 2);

        player.hurt(GameHost.server.overworld().damageSources().genericKill(), 100.0F);
        assertTrue(player.isDeadOrDying());
        // Respawn returns a new ServerPlayer, so the kept prostheses must be read from it and not
        // from the dead one.
        ServerPlayer respawned = GameHost.server.getPlayerList().respawn(player, false);

        // The linked leg comes back worn to 36 damage, while the unlinked iron leg is gone from
        // its slot and must be lying in the world as a dropped item.
        ItemStack kept = ProsthesisUtil.getEquippedProsthesisDirect(respawned, ProsthesisSlot.LEFT_LEG);
        assertEquals(36, kept.getDamageValue());
        assertNull(ProsthesisUtil.getEquippedProsthesisDirect(respawned, ProsthesisSlot.RIGHT_LEG));
        assertTrue(GameHost.server.overworld().getEntities().stream()
                .anyMatch(e -> e instanceof ItemEntity item && item.getItem().is(TestHost.item("iron_prosthesis_leg").getItem())));
    }

    @Test
    void slotsGuardBadIndexesAndTheLostOffhand() {
        // Slots at -1 and 5 sit one below and one past this two-slot container: every read must
        // come back empty, every placement must be refused, and neither real slot may change after
        // set.
        SimpleContainer container = new SimpleContainer(2);
        for (int index : new int[] {-1, 5}) {
            Slot bad = new Slot(container, index, 0, 0);
            assertTrue(bad.getItem().isEmpty());
            assertFalse(bad.hasItem());
            assertTrue(bad.remove(1).isEmpty());
            assertFalse(bad.mayPlace(new ItemStack(Items.STONE)));
            bad.set(new ItemStack(Items.STONE));
        }
        assertTrue(container.getItem(0).isEmpty() && container.getItem(1).isEmpty());

        // An empty item id leaves the left arm lost with nothing fitted. In the inventory menu,
        // slot 45 is the off hand and 36 the first hotbar slot, and SWAP with button 40 swaps with
        // the off hand. Neither the empty slot 20 nor the stone in hotbar 0 may reach the off
        // hand, so the stone stays in inventory slot 0.
        ServerPlayer player = TestHost.player("left_arm", "");
        Slot offhand = player.inventoryMenu.getSlot(45);
        assertFalse(offhand.mayPlace(new ItemStack(Items.STONE)));
        player.getInventory().setItem(0, new ItemStack(Items.STONE));
        player.inventoryMenu.clicked(20, 40, ClickType.SWAP, player);
        player.inventoryMenu.clicked(36, 40, ClickType.SWAP, player);
        assertTrue(player.getOffhandItem().isEmpty());
        assertFalse(player.getInventory().getItem(0).isEmpty());

        // Fitting an iron arm reopens the off hand: the same slot object now accepts stone, and
        // the hotbar swap moves it across.
        TestHost.equip(player, "left_arm", TestHost.item("iron_prosthesis_arm"));
        assertTrue(offhand.mayPlace(new ItemStack(Items.STONE)));
        player.inventoryMenu.clicked(36, 40, ClickType.SWAP, player);
        assertEquals(Items.STONE, player.getOffhandItem().getItem());
    }

    static ItemStack book(Object... idsAndLevels) {
        ItemEnchantments.Mutable stored = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        for (int i = 0; i < idsAndLevels.length; i += 2) {
            stored.set(TestHost.enchantment((String) idsAndLevels[i]), (int) idsAndLevels[i + 1]);
        }
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        book.setStoredEnchantments(stored.toImmutable());
        return book;
    }

    /**
     * Setting both input slots makes the menu compute its result into slot 2, and a non-null name
     * also applies a rename; an empty stack means the anvil offers nothing.
     */
    static ItemStack anvil(ServerPlayer player, ItemStack left, ItemStack right, String name) {
        AnvilMenu menu = new AnvilMenu(1, player.getInventory());
        menu.getSlot(0).set(left);
        menu.getSlot(1).set(right);
        if (name != null) menu.setItemName(name);
        return menu.getSlot(2).getItem();
    }

    @Test
    void anvilKeepsOnlyAllowedEnchantmentsOnProstheses() {
        ServerPlayer player = TestHost.player();
        // An iron leg keeps all four of the book's enchantments, but Soul Speed III is capped at
        // I.
        ItemStack leg = anvil(player, TestHost.item("iron_prosthesis_leg"), book("depth_strider", 3, "soul_speed", 3, "mending", 1, "cripple_player:soul_link", 2), null);
        var enchants = EnchantmentHelper.getEnchantmentsForCrafting(leg);
        assertEquals(3, enchants.getLevel(TestHost.enchantment("depth_strider")));
        assertEquals(1, enchants.getLevel(TestHost.enchantment("soul_speed")));
        assertEquals(1, enchants.getLevel(TestHost.enchantment("mending")));
        assertEquals(2, enchants.getLevel(TestHost.enchantment("cripple_player:soul_link")));

        // On an arm, Depth Strider is dropped while Unbreaking II applies. A Frost Walker book
        // alone yields no result, yet adding a rename still produces the renamed arm.
        ItemStack arm = anvil(player, TestHost.item("iron_prosthesis_arm"), book("depth_strider", 3, "unbreaking", 2), null);
        assertEquals(0, arm.getEnchantments().getLevel(TestHost.enchantment("depth_strider")));
        assertEquals(2, arm.getEnchantments().getLevel(TestHost.enchantment("unbreaking")));

        assertTrue(anvil(player, TestHost.item("iron_prosthesis_arm"), book("frost_walker", 2), null).isEmpty());
        assertEquals("Hook", anvil(player, TestHost.item("iron_prosthesis_arm"), book("frost_walker", 2), "Hook").getHoverName().getString());

        // Two iron legs combine as a repair: a leg at 100 damage comes out at 0.
        ItemStack worn = TestHost.item("iron_prosthesis_leg");
        worn.setDamageValue(100);
        ItemStack repaired = anvil(player, worn, TestHost.item("iron_prosthesis_leg"), null);
        assertFalse(repaired.isEmpty());
        assertEquals(0, repaired.getDamageValue());
    }

    @Test
    void recipeConditionFollowsTheCraftingMode() {
        // The condition is decoded through the condition codec the way a recipe file supplies it.
        // An unknown mode such as nonsense still parses and then acts as the non-Create case.
        ICondition create = ICondition.CODEC.parse(JsonOps.INSTANCE,
                JsonParser.parseString("{\"type\":\"cripple_player:prosthesis_crafting_mode\",\"mode\":\"create\"}")).getOrThrow();
        ICondition vanilla = ICondition.CODEC.parse(JsonOps.INSTANCE,
                JsonParser.parseString("{\"type\":\"cripple_player:prosthesis_crafting_mode\",\"mode\":\"nonsense\"}")).getOrThrow();
        // Only the non-Create condition passes at first, and setting the config to Create swaps
        // the two. The config value Create matching the JSON value create shows case is ignored,
        // and a condition without a mode must fail to decode.
        assertFalse(create.test(ICondition.IContext.EMPTY));
        assertTrue(vanilla.test(ICondition.IContext.EMPTY));
        CripplePlayerConfig.getInstance().prosthesisCraftingMode = "Create";
        assertTrue(create.test(ICondition.IContext.EMPTY));
        assertFalse(vanilla.test(ICondition.IContext.EMPTY));
        assertTrue(ICondition.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("{\"type\":\"cripple_player:prosthesis_crafting_mode\"}")).error().isPresent());
    }
}
