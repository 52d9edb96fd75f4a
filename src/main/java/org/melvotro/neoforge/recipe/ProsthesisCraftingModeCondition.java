package org.melvotro.neoforge.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.neoforged.neoforge.common.conditions.ICondition;

import org.melvotro.config.CripplePlayerConfig;
import org.melvotro.config.ProsthesisCraftingMode;

/**
 * Recipe condition for conditional prosthesis crafting recipes
 *
 * <p>Allows recipes to be enabled only when the prosthesis crafting mode matches
 * the specified mode in the configuration.
 *
 * <p>This condition is used with {@link ICondition} to conditionally load recipes
 * based on the config setting.
 *
 */
public record ProsthesisCraftingModeCondition(ProsthesisCraftingMode mode) implements ICondition {

    /**
     * Codec for serialization/deserialization
     */
    public static final MapCodec<ProsthesisCraftingModeCondition> CODEC = RecordCodecBuilder.mapCodec(
            instance -> instance.group(
                    Codec.STRING.fieldOf("mode").forGetter(c -> c.mode().getId()))
                    .apply(instance, value -> new ProsthesisCraftingModeCondition(ProsthesisCraftingMode.fromString(value))));

    /**
     * {@inheritDoc}
     */
    @Override
    public MapCodec<? extends ICondition> codec() {
        // The "mode" field stores the mode's id and is decoded with fromString, so getId and
        // fromString must round-trip for a written condition to read back the same mode. test
        // reads the live config, and NeoForge checks conditions while loading data, so a mode
        // change applies at the next reload.
        return CODEC;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean test(IContext context) {
        // Check if the current config crafting mode matches the required mode for this recipe
        return CripplePlayerConfig.getInstance().getProsthesisCraftingMode() == this.mode;
    }
}
