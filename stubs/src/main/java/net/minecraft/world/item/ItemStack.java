// Stand-in for Minecraft's ItemStack: an item, a count, damage and the components the mod reads
// (enchantments, stored enchantments, custom name).
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);

    private final Item item;
    private int count;
    private int damage;
    private ItemEnchantments enchantments = ItemEnchantments.EMPTY;
    private ItemEnchantments storedEnchantments = ItemEnchantments.EMPTY;
    private Component customName;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public int getMaxStackSize() {
        return getItem().getMaxStackSize();
    }

    public int getMaxDamage() {
        return getItem().getMaxDamage();
    }

    public boolean isDamageableItem() {
        return getMaxDamage() > 0;
    }

    public int getDamageValue() {
        return damage;
    }

    public void setDamageValue(int damage) {
        this.damage = Math.max(0, damage);
    }

    /** Adds damage; a stack whose damage reaches its maximum breaks. */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        // Damage is added in full here. Unlike Minecraft, Unbreaking reduces nothing, players in
        // creative mode are not exempt, and a break plays no break effect on the entity.
        if (!isDamageableItem() || entity.level().isClientSide()) return;
        setDamageValue(damage + amount);
        if (damage >= getMaxDamage()) {
            shrink(1);
            setDamageValue(0);
        }
    }

    public ItemEnchantments getEnchantments() {
        return enchantments;
    }

    public void setEnchantments(ItemEnchantments enchantments) {
        this.enchantments = enchantments;
    }

    public ItemEnchantments getStoredEnchantments() {
        return storedEnchantments;
    }

    public void setStoredEnchantments(ItemEnchantments storedEnchantments) {
        this.storedEnchantments = storedEnchantments;
    }

    public void enchant(net.minecraft.core.Holder<net.minecraft.world.item.enchantment.Enchantment> enchantment, int level) {
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(enchantments);
        mutable.set(enchantment, level);
        enchantments = mutable.toImmutable();
    }

    public void setCustomName(Component name) {
        this.customName = name;
    }

    public Component getHoverName() {
        return customName != null ? customName : Component.translatable(getItem().getDescriptionId());
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        copy.enchantments = enchantments;
        copy.storedEnchantments = storedEnchantments;
        copy.customName = customName;
        return copy;
    }

    private Object[] components() {
        return new Object[] {damage, enchantments, storedEnchantments, customName == null ? null : customName.getString()};
    }

    /**
     * Only damage, enchantments, stored enchantments and the custom name's text are compared,
     * while Minecraft compares the whole component map, so stacks that differ in any other
     * component still match here.
     */
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && java.util.Arrays.equals(a.components(), b.components());
    }

    public static int hashItemAndComponents(ItemStack stack) {
        return Objects.hash(stack.getItem(), java.util.Arrays.hashCode(stack.components()));
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem().getDescriptionId();
    }
}
