/*
 * Lets recipe JSON be gated on the Prosthesis crafting mode. The nested Serializer turns a "mode"
 * string into a condition holding one mode and writes that mode's id back out. test rereads the
 * config on each call, so the result follows whatever mode the config holds at that moment.
 */
package org.melvotro.forge.recipe;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;

import org.melvotro.config.CripplePlayerConfig;
import org.melvotro.config.ProsthesisCraftingMode;

/**
 * Forge recipe condition that passes when the configured Prosthesis crafting mode
 * matches the mode given in the recipe JSON ({@code cripple_player:prosthesis_crafting_mode}).
 */
public class ProsthesisCraftingModeCondition implements ICondition {

    /**
     * Returned by both the condition and its Serializer, so the written and read ids stay
     * identical.
     */
    private static final ResourceLocation ID = new ResourceLocation("cripple_player", "prosthesis_crafting_mode");

    /** The configured crafting mode this condition checks for. */
    private final ProsthesisCraftingMode mode;

    public ProsthesisCraftingModeCondition(ProsthesisCraftingMode mode) {
        this.mode = mode;
    }

    @Override
    public ResourceLocation getID() {
        return ID;
    }

    @Override
    public boolean test(IContext context) {
        // Enum identity comparison; a null mode never equals a non-null configured mode.
        return CripplePlayerConfig.getInstance().getProsthesisCraftingMode() == mode;
    }

    /**
     * Serializer for {@link ProsthesisCraftingModeCondition} JSON payloads.
     */
    public static class Serializer implements IConditionSerializer<ProsthesisCraftingModeCondition> {

        /**
         * The serializer keeps no fields, so one shared instance serves every read and write.
         */
        public static final Serializer INSTANCE = new Serializer();

        @Override
        public void write(JsonObject json, ProsthesisCraftingModeCondition value) {
            // Writes the mode's id, which read parses back through fromString.
            json.addProperty("mode", value.mode.getId());
        }

        @Override
        public ProsthesisCraftingModeCondition read(JsonObject json) {
            // A missing "mode" key makes json.get return null, so getAsString throws a
            // NullPointerException.
            return new ProsthesisCraftingModeCondition(
                    ProsthesisCraftingMode.fromString(json.get("mode").getAsString()));
        }

        @Override
        public ResourceLocation getID() {
            return ID;
        }
    }
}
