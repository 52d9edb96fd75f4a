// Stand-in for Curios itself: each player's curio slots, built from the slot and entity files
// of the data packs (data/<ns>/curios/slots, data/<ns>/curios/entities). A slot type's size is
// its base size plus its modifiers. Items go in only where the slot's item tag curios:<slot>
// (data/curios/tags/item/<slot>.json) lists them and their ICurioItem allows; equipped
// items' attribute modifiers are applied to the wearer; on death each item's drop rule decides
// whether it stays or drops. A player's slots are kept by UUID, so the client's view of a
// player and the player that replaces it on respawn see the same slots.
package top.theillusivec4.curios.common;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class CuriosInventory implements ICuriosItemHandler {
    public static final Map<Item, ICurioItem> CURIO_ITEMS = new HashMap<>();
    private static final Map<UUID, Map<String, SlotType>> INVENTORIES = new HashMap<>();
    private static final Map<LivingEntity, List<Map.Entry<Holder<Attribute>, ResourceLocation>>> APPLIED = new WeakHashMap<>();
    private static final ICurioItem DEFAULT_CURIO = new ICurioItem() {};
    private static final Map<String, Set<ResourceLocation>> SLOT_TAGS = new HashMap<>();
    private static Map<String, Integer> playerSlots;

    private final LivingEntity entity;
    private final Map<String, SlotType> slots;

    private CuriosInventory(LivingEntity entity, Map<String, SlotType> slots) {
        this.entity = entity;
        this.slots = slots;
    }

    public static Optional<ICuriosItemHandler> of(LivingEntity entity) {
        // Only players get slots here, so any other entity gets an empty Optional. Curios also
        // gives slots to the other entity types named in its entity files.
        if (!(entity instanceof Player)) return Optional.empty();
        return Optional.of(new CuriosInventory(entity, INVENTORIES.computeIfAbsent(entity.getUUID(), id -> createSlots())));
    }

    private static Map<String, SlotType> createSlots() {
        if (playerSlots == null) {
            // The slot layout is read on first use and this class never resets it. Curios reads
            // its slot and entity files again whenever data packs reload.
            playerSlots = readSlotData(new ResourceManager("data"));
        }
        Map<String, SlotType> created = new LinkedHashMap<>();
        playerSlots.forEach((id, size) -> created.put(id, new SlotType(id, size)));
        return created;
    }

    private static Map<String, Integer> readSlotData(ResourceManager data) {
        Map<String, Integer> sizes = new HashMap<>();
        data.listResources("curios/slots", id -> id.getPath().endsWith(".json")).forEach((id, resource) -> {
            String name = id.getPath().substring("curios/slots/".length(), id.getPath().length() - 5);
            JsonObject json = read(resource);
            // Only size is read from a slot file. Curios slot files also set order, icon, cosmetic
            // slots, drop rule and more, which are all ignored here.
            sizes.put(name, json.has("size") ? json.get("size").getAsInt() : 1);
        });
        Map<String, Integer> forPlayers = new LinkedHashMap<>();
        data.listResources("curios/entities", id -> id.getPath().endsWith(".json")).values().forEach(resource -> {
            JsonObject json = read(resource);
            boolean players = false;
            for (JsonElement entity : json.getAsJsonArray("entities")) players |= entity.getAsString().equals("player") || entity.getAsString().equals("minecraft:player");
            if (players) {
                for (JsonElement slot : json.getAsJsonArray("slots")) forPlayers.put(slot.getAsString(), sizes.getOrDefault(slot.getAsString(), 1));
            }
        });
        for (String slot : forPlayers.keySet()) {
            Set<ResourceLocation> tag = new HashSet<>();
            // The slot's tag is read from this one file as plain item ids. The game's tag loader
            // also merges the file from every pack and follows #tag references.
            data.getResource(ResourceLocation.fromNamespaceAndPath("curios", "tags/item/" + slot + ".json"))
                    .ifPresent(resource -> read(resource).getAsJsonArray("values").forEach(value -> tag.add(ResourceLocation.parse(value.getAsString()))));
            SLOT_TAGS.put(slot, tag);
        }
        return forPlayers;
    }

    private static JsonObject read(Resource resource) {
        try (Reader reader = resource.openAsReader()) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("Bad curios data file", e);
        }
    }

    @Override
    public Map<String, ICurioStacksHandler> getCurios() {
        Map<String, ICurioStacksHandler> handlers = new LinkedHashMap<>();
        slots.forEach((id, type) -> handlers.put(id, new Handler(type)));
        return handlers;
    }

    @Override
    public Optional<ICurioStacksHandler> getStacksHandler(String identifier) {
        return Optional.ofNullable(slots.get(identifier)).map(Handler::new);
    }

    /** Re-applies the attribute modifiers of every equipped curio to the entity. */
    private void refreshModifiers() {
        for (Map.Entry<Holder<Attribute>, ResourceLocation> applied : APPLIED.getOrDefault(entity, List.of())) {
            entity.getAttribute(applied.getKey()).removeModifier(applied.getValue());
        }
        List<Map.Entry<Holder<Attribute>, ResourceLocation>> now = new ArrayList<>();
        for (SlotType type : slots.values()) {
            for (int i = 0; i < type.size(); i++) {
                ItemStack stack = type.stacks.get(i);
                ICurioItem curio = CURIO_ITEMS.get(stack.getItem());
                if (stack.isEmpty() || curio == null) continue;
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath("curios", type.id + "/" + i);
                curio.getAttributeModifiers(new SlotContext(type.id, entity, i, false, true), id, stack).forEach((attribute, modifier) -> {
                    AttributeInstance instance = entity.getAttribute(attribute);
                    if (instance != null && !instance.hasModifier(modifier.id())) {
                        instance.addTransientModifier(modifier);
                        now.add(Map.entry(attribute, modifier.id()));
                    }
                });
            }
        }
        APPLIED.put(entity, now);
    }

    /** Death: each curio's drop rule keeps it in its slot or drops it. */
    public static void dropOnDeath(LivingEntity entity, DamageSource source) {
        Optional<ICuriosItemHandler> handler = of(entity);
        if (handler.isEmpty()) return;
        CuriosInventory inventory = (CuriosInventory) handler.get();
        for (SlotType type : inventory.slots.values()) {
            for (int i = 0; i < type.stacks.size(); i++) {
                ItemStack stack = type.stacks.get(i);
                ICurioItem curio = CURIO_ITEMS.get(stack.getItem());
                if (stack.isEmpty()) continue;
                ICurio.DropRule rule = curio == null ? ICurio.DropRule.DEFAULT : curio.getDropRule(new SlotContext(type.id, entity, i, false, true), source, source.getEntity() != null, stack);
                // Only ALWAYS_KEEP keeps an item here. In Curios, the DEFAULT rule also keeps
                // items when the keepInventory game rule is on, and this stub ignores that rule.
                if (rule == ICurio.DropRule.ALWAYS_KEEP) continue;
                type.stacks.set(i, ItemStack.EMPTY);
                if (entity instanceof Player player) {
                    player.drop(stack, true, false);
                }
            }
        }
        inventory.refreshModifiers();
    }

    private static final class SlotType {
        final String id;
        final AttributeInstance size;
        final List<ItemStack> stacks = new ArrayList<>();

        SlotType(String id, int baseSize) {
            this.id = id;
            this.size = new AttributeInstance(Holder.direct(new Attribute("curios.slot." + id, baseSize)), baseSize);
        }

        int size() {
            int slots = Math.max(0, (int) size.getValue());
            while (stacks.size() < slots) stacks.add(ItemStack.EMPTY);
            return slots;
        }
    }

    private final class Handler implements ICurioStacksHandler, IDynamicStackHandler {
        private final SlotType type;

        Handler(SlotType type) {
            this.type = type;
        }

        @Override
        public IDynamicStackHandler getStacks() {
            return this;
        }

        @Override
        public int getSlots() {
            return type.size();
        }

        @Override
        public void addTransientModifier(AttributeModifier modifier) {
            type.size.addTransientModifier(modifier);
            // Stacks in slots that no longer exist go back to the player.
            for (int i = type.size(); i < type.stacks.size(); i++) {
                ItemStack stack = type.stacks.set(i, ItemStack.EMPTY);
                if (!stack.isEmpty() && entity instanceof Player player && !player.getInventory().add(stack)) {
                    player.drop(stack, false);
                }
            }
            refreshModifiers();
        }

        @Override
        public void removeModifier(ResourceLocation id) {
            type.size.removeModifier(id);
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return slot < getSlots() ? type.stacks.get(slot) : ItemStack.EMPTY;
        }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) {
            if (slot >= getSlots()) throw new IndexOutOfBoundsException("Slot " + slot + " not in " + type.id);
            type.stacks.set(slot, stack);
            refreshModifiers();
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            ICurioItem curio = CURIO_ITEMS.getOrDefault(stack.getItem(), DEFAULT_CURIO);
            if (stack.isEmpty() || slot >= getSlots() || !type.stacks.get(slot).isEmpty()
                    || !SLOT_TAGS.get(type.id).contains(BuiltInRegistries.ITEM.getKey(stack.getItem()))
                    || !curio.canEquip(new SlotContext(type.id, entity, slot, false, true), stack)) {
                return stack;
            }
            if (!simulate) setStackInSlot(slot, stack);
            return ItemStack.EMPTY;
        }
    }
}
