/*
 * Registers the mod's prosthesis items and its creative tab through Architectury deferred
 * registers under the "cripple_player" namespace. Each of six materials gets an arm and a leg as
 * ProsthesisItem instances, plus a left-arm and a right-leg variant as plain items that are
 * reachable only through getMirroredItem. PROSTHESIS_ENTRIES pairs each material's arm and leg
 * suppliers. The tab lists the twelve prostheses followed by enchanted books. registerModItems
 * must run during mod setup, because none of the suppliers resolve until their register has been
 * registered.
 */
package org.melvotro.item;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.melvotro.CripplePlayer;
import org.melvotro.util.ProsthesisSlot;

public class ModItems {
    /**
     * Both registers only queue entries here; nothing reaches the game registries until
     * registerModItems calls register() on each.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create("cripple_player", Registries.ITEM);
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create("cripple_player", Registries.CREATIVE_MODE_TAB);

    // === REGISTRACIÓN DE PRÓTESIS ===
    public static final RegistrySupplier<Item> WOODEN_PROSTHESIS_ARM = ITEMS.register("wooden_prosthesis_arm",
            () -> new ProsthesisItem(new Item.Properties().stacksTo(1).durability(120), "wooden_prosthesis", ProsthesisItem.ProsthesisMaterial.WOOD));
    /**
     * An arm and a leg of the same material share the texture name, material and durability, and
     * differ only in registry id. Every prosthesis stacks to 1. Durability runs wood 120, copper
     * 200, iron 350, gold 60, diamond 1200 and netherite 2000.
     */
    public static final RegistrySupplier<Item> WOODEN_PROSTHESIS_LEG = ITEMS.register("wooden_prosthesis_leg",
            () -> new ProsthesisItem(new Item.Properties().stacksTo(1).durability(120), "wooden_prosthesis", ProsthesisItem.ProsthesisMaterial.WOOD));

    public static final RegistrySupplier<Item> COPPER_PROSTHESIS_ARM = ITEMS.register("copper_prosthesis_arm",
            () -> new ProsthesisItem(new Item.Properties().stacksTo(1).durability(200), "copper_prosthesis", ProsthesisItem.ProsthesisMaterial.COPPER));
    public static final RegistrySupplier<Item> COPPER_PROSTHESIS_LEG = ITEMS.register("copper_prosthesis_leg",
            () -> new ProsthesisItem(new Item.Properties().stacksTo(1).durability(200), "copper_prosthesis", ProsthesisItem.ProsthesisMaterial.COPPER));

    public static final RegistrySupplier<Item> IRON_PROSTHESIS_ARM = ITEMS.register("iron_prosthesis_arm",
            () -> new ProsthesisItem(new Item.Properties().stacksTo(1).durability(350), "iron_prosthesis", ProsthesisItem.ProsthesisMaterial.IRON));
    public static final RegistrySupplier<Item> IRON_PROSTHESIS_LEG = ITEMS.register("iron_prosthesis_leg",
            () -> new ProsthesisItem(new Item.Properties().stacksTo(1).durability(350), "iron_prosthesis", ProsthesisItem.ProsthesisMaterial.IRON));

    public static final RegistrySupplier<Item> GOLD_PROSTHESIS_ARM = ITEMS.register("gold_prosthesis_arm",
            () -> new ProsthesisItem(new Item.Properties().stacksTo(1).durability(60), "gold_prosthesis", ProsthesisItem.ProsthesisMaterial.GOLD));
    public static final RegistrySupplier<Item> GOLD_PROSTHESIS_LEG = ITEMS.register("gold_prosthesis_leg",
            () -> new ProsthesisItem(new Item.Properties().stacksTo(1).durability(60), "gold_prosthesis", ProsthesisItem.ProsthesisMaterial.GOLD));

    public static final RegistrySupplier<Item> DIAMOND_PROSTHESIS_ARM = ITEMS.register("diamond_prosthesis_arm",
            () -> new ProsthesisItem(new Item.Properties().stacksTo(1).durability(1200), "diamond_prosthesis", ProsthesisItem.ProsthesisMaterial.DIAMOND));
    public static final RegistrySupplier<Item> DIAMOND_PROSTHESIS_LEG = ITEMS.register("diamond_prosthesis_leg",
            () -> new ProsthesisItem(new Item.Properties().stacksTo(1).durability(1200), "diamond_prosthesis", ProsthesisItem.ProsthesisMaterial.DIAMOND));

    /**
     * Only the netherite pair is built with fireResistant().
     */
    public static final RegistrySupplier<Item> NETHERITE_PROSTHESIS_ARM = ITEMS.register("netherite_prosthesis_arm",
            () -> new ProsthesisItem(new Item.Properties().stacksTo(1).durability(2000).fireResistant(), "netherite_prosthesis", ProsthesisItem.ProsthesisMaterial.NETHERITE));
    public static final RegistrySupplier<Item> NETHERITE_PROSTHESIS_LEG = ITEMS.register("netherite_prosthesis_leg",
            () -> new ProsthesisItem(new Item.Properties().stacksTo(1).durability(2000).fireResistant(), "netherite_prosthesis", ProsthesisItem.ProsthesisMaterial.NETHERITE));

    // === PRÓTESIS ESPEJADAS (brazo izquierdo y pierna derecha) ===
    private static final RegistrySupplier<Item> WOODEN_LEFT_ARM = ITEMS.register("wooden_prosthesis_left_arm", () -> new Item(new Item.Properties()));
    /**
     * The mirrored variants are plain Item objects with default properties, so they have no
     * durability, material or texture, and they are not ProsthesisItem instances. They are
     * private, are left out of the creative tab and are not listed in PROSTHESIS_ENTRIES.
     */
    private static final RegistrySupplier<Item> WOODEN_RIGHT_LEG = ITEMS.register("wooden_prosthesis_right_leg", () -> new Item(new Item.Properties()));
    private static final RegistrySupplier<Item> COPPER_LEFT_ARM = ITEMS.register("copper_prosthesis_left_arm", () -> new Item(new Item.Properties()));
    private static final RegistrySupplier<Item> COPPER_RIGHT_LEG = ITEMS.register("copper_prosthesis_right_leg", () -> new Item(new Item.Properties()));
    private static final RegistrySupplier<Item> IRON_LEFT_ARM = ITEMS.register("iron_prosthesis_left_arm", () -> new Item(new Item.Properties()));
    private static final RegistrySupplier<Item> IRON_RIGHT_LEG = ITEMS.register("iron_prosthesis_right_leg", () -> new Item(new Item.Properties()));
    private static final RegistrySupplier<Item> GOLD_LEFT_ARM = ITEMS.register("gold_prosthesis_left_arm", () -> new Item(new Item.Properties()));
    private static final RegistrySupplier<Item> GOLD_RIGHT_LEG = ITEMS.register("gold_prosthesis_right_leg", () -> new Item(new Item.Properties()));
    private static final RegistrySupplier<Item> DIAMOND_LEFT_ARM = ITEMS.register("diamond_prosthesis_left_arm", () -> new Item(new Item.Properties()));
    private static final RegistrySupplier<Item> DIAMOND_RIGHT_LEG = ITEMS.register("diamond_prosthesis_right_leg", () -> new Item(new Item.Properties()));
    private static final RegistrySupplier<Item> NETHERITE_LEFT_ARM = ITEMS.register("netherite_prosthesis_left_arm", () -> new Item(new Item.Properties()));
    private static final RegistrySupplier<Item> NETHERITE_RIGHT_LEG = ITEMS.register("netherite_prosthesis_right_leg", () -> new Item(new Item.Properties()));

    /**
     * Compares the given item by identity against each registered arm or leg and returns the
     * mirrored variant of the same material. For example, IRON_PROSTHESIS_ARM.get() with LEFT_ARM
     * yields iron_prosthesis_left_arm. The same arm with RIGHT_LEG yields null, because only leg
     * items are checked for that slot. Calls get() on the suppliers, so it works only after
     * registration.
     */
    public static Item getMirroredItem(Item original, ProsthesisSlot slot) {
        if (slot == ProsthesisSlot.LEFT_ARM) {
            if (original == WOODEN_PROSTHESIS_ARM.get()) return WOODEN_LEFT_ARM.get();
            if (original == COPPER_PROSTHESIS_ARM.get()) return COPPER_LEFT_ARM.get();
            if (original == IRON_PROSTHESIS_ARM.get()) return IRON_LEFT_ARM.get();
            if (original == GOLD_PROSTHESIS_ARM.get()) return GOLD_LEFT_ARM.get();
            if (original == DIAMOND_PROSTHESIS_ARM.get()) return DIAMOND_LEFT_ARM.get();
            if (original == NETHERITE_PROSTHESIS_ARM.get()) return NETHERITE_LEFT_ARM.get();
        }
        // The arm branch and the leg branch are independent. An arm passed with RIGHT_LEG falls
        // through both branches.
        if (slot == ProsthesisSlot.RIGHT_LEG) {
            if (original == WOODEN_PROSTHESIS_LEG.get()) return WOODEN_RIGHT_LEG.get();
            if (original == COPPER_PROSTHESIS_LEG.get()) return COPPER_RIGHT_LEG.get();
            if (original == IRON_PROSTHESIS_LEG.get()) return IRON_RIGHT_LEG.get();
            if (original == GOLD_PROSTHESIS_LEG.get()) return GOLD_RIGHT_LEG.get();
            if (original == DIAMOND_PROSTHESIS_LEG.get()) return DIAMOND_RIGHT_LEG.get();
            if (original == NETHERITE_PROSTHESIS_LEG.get()) return NETHERITE_RIGHT_LEG.get();
        }
        // Returns null for any other slot, for a non-prosthesis item and for a null original, so
        // callers must handle null.
        return null;
    }

    /**
     * Groups the arm and leg suppliers of one material with a lowercase material name. That name
     * matches the prefix of the registry ids above, for example "iron" for iron_prosthesis_arm.
     */
    public record ProsthesisEntry(RegistrySupplier<Item> arm, RegistrySupplier<Item> leg, String material) {}

    /**
     * An immutable list in the same material order as the registrations, from wood to netherite.
     * The mirrored variants do not appear in it.
     */
    public static final List<ProsthesisEntry> PROSTHESIS_ENTRIES = List.of(
            new ProsthesisEntry(WOODEN_PROSTHESIS_ARM, WOODEN_PROSTHESIS_LEG, "wooden"),
            new ProsthesisEntry(COPPER_PROSTHESIS_ARM, COPPER_PROSTHESIS_LEG, "copper"),
            new ProsthesisEntry(IRON_PROSTHESIS_ARM, IRON_PROSTHESIS_LEG, "iron"),
            new ProsthesisEntry(GOLD_PROSTHESIS_ARM, GOLD_PROSTHESIS_LEG, "gold"),
            new ProsthesisEntry(DIAMOND_PROSTHESIS_ARM, DIAMOND_PROSTHESIS_LEG, "diamond"),
            new ProsthesisEntry(NETHERITE_PROSTHESIS_ARM, NETHERITE_PROSTHESIS_LEG, "netherite")
    );

    // === GRUPO DE CREATIVO ===
    public static final RegistrySupplier<CreativeModeTab> ITEM_GROUP = TABS.register("item_group",
            () -> CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0)

                    .title(Component.translatable("itemGroup.cripple_player.item_group"))

                    .icon(() -> new ItemStack(ModItems.WOODEN_PROSTHESIS_ARM.get()))
                    .displayItems((displayParameters, output) -> {
                        // The tab shows items in the order they are accepted here, so arms and
                        // legs alternate by material. The lambda resolves the suppliers when the
                        // tab contents are built, which happens after registration.
                        output.accept(ModItems.WOODEN_PROSTHESIS_ARM.get());
                        output.accept(ModItems.WOODEN_PROSTHESIS_LEG.get());
                        output.accept(ModItems.COPPER_PROSTHESIS_ARM.get());
                        output.accept(ModItems.COPPER_PROSTHESIS_LEG.get());
                        output.accept(ModItems.IRON_PROSTHESIS_ARM.get());
                        output.accept(ModItems.IRON_PROSTHESIS_LEG.get());
                        output.accept(ModItems.GOLD_PROSTHESIS_ARM.get());
                        output.accept(ModItems.GOLD_PROSTHESIS_LEG.get());
                        output.accept(ModItems.DIAMOND_PROSTHESIS_ARM.get());
                        output.accept(ModItems.DIAMOND_PROSTHESIS_LEG.get());
                        output.accept(ModItems.NETHERITE_PROSTHESIS_ARM.get());
                        output.accept(ModItems.NETHERITE_PROSTHESIS_LEG.get());

                        // Enchantments are looked up by key in the holder lookup of the display
                        // parameters. If that lookup or a key is missing, the matching books are
                        // skipped silently instead of causing a failure.
                        displayParameters.holders().lookup(Registries.ENCHANTMENT).ifPresent(lookup -> {

                            // Libro Lightweight
                            lookup.get(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath("cripple_player", "lightweight")))
                                    .ifPresent(ench -> output.accept(EnchantedBookItem.createForEnchantment(new net.minecraft.world.item.enchantment.EnchantmentInstance(ench, 1))));

                            // Libros Soul Link (Niveles I - IV)
                            lookup.get(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath("cripple_player", "soul_link")))
                                    .ifPresent(ench -> {
                                        // Soul link gets one book for each level from 1 to 4,
                                        // while lightweight gets only a level 1 book. Changing the
                                        // upper bound here changes how many soul link books appear
                                        // in the tab.
                                        for (int i = 1; i <= 4; i++) {
                                            output.accept(EnchantedBookItem.createForEnchantment(new net.minecraft.world.item.enchantment.EnchantmentInstance(ench, i)));
                                        }
                                    });
                        });
                    }).build());

    /**
     * Registers ITEMS before TABS. The tab's icon and display lambdas call get() on item
     * suppliers, so registering TABS first would leave them pointing at entries that are not yet
     * registered.
     */
    public static void registerModItems() {
        ITEMS.register();
        TABS.register();
        // Logs only after both registers have been registered.
        CripplePlayer.LOGGER.info("Registering Mod Items for cripple_player");
    }
}
