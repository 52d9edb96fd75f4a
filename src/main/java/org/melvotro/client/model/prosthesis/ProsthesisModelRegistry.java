/*
 * Registers the entity model layers of the prosthesis models with Architectury's client registry,
 * one call per model class. Each call pairs a class's LAYER_LOCATION with a method reference to
 * its createBodyLayer, so the layer geometry is not built here but later, by whatever invokes the
 * supplier. Six material groups of four classes each give 24 registrations.
 */
package org.melvotro.client.model.prosthesis;

import dev.architectury.registry.client.level.entity.EntityModelLayerRegistry;

/**
 * Registers all prosthesis models.
 */
public class ProsthesisModelRegistry {
    /**
     * Static and stateless: all it does is the 24 register calls below, each handing over a
     * location and a supplier that is not invoked at this point.
     */
    public static void registerAll() {
        // Wooden
        EntityModelLayerRegistry.register(wooden_prosthesis_arm.LAYER_LOCATION, wooden_prosthesis_arm::createBodyLayer);
        // Every material group follows the same four-class pattern of arm, left_arm, leg and
        // right_leg, and each class is registered under its own LAYER_LOCATION.
        EntityModelLayerRegistry.register(wooden_prosthesis_left_arm.LAYER_LOCATION, wooden_prosthesis_left_arm::createBodyLayer);
        EntityModelLayerRegistry.register(wooden_prosthesis_leg.LAYER_LOCATION, wooden_prosthesis_leg::createBodyLayer);
        EntityModelLayerRegistry.register(wooden_prosthesis_right_leg.LAYER_LOCATION, wooden_prosthesis_right_leg::createBodyLayer);

        // Copper
        EntityModelLayerRegistry.register(copper_prosthesis_arm.LAYER_LOCATION, copper_prosthesis_arm::createBodyLayer);
        // Adding a material means adding a full four-line group like this one; a class left out
        // here gets no registered layer for its LAYER_LOCATION.
        EntityModelLayerRegistry.register(copper_prosthesis_left_arm.LAYER_LOCATION, copper_prosthesis_left_arm::createBodyLayer);
        EntityModelLayerRegistry.register(copper_prosthesis_leg.LAYER_LOCATION, copper_prosthesis_leg::createBodyLayer);
        EntityModelLayerRegistry.register(copper_prosthesis_right_leg.LAYER_LOCATION, copper_prosthesis_right_leg::createBodyLayer);

        // Iron
        EntityModelLayerRegistry.register(iron_prosthesis_arm.LAYER_LOCATION, iron_prosthesis_arm::createBodyLayer);
        // Iron uses the same class names as the other groups with only the material prefix
        // changed, so copying a group and renaming the prefix keeps the pattern intact.
        EntityModelLayerRegistry.register(iron_prosthesis_left_arm.LAYER_LOCATION, iron_prosthesis_left_arm::createBodyLayer);
        EntityModelLayerRegistry.register(iron_prosthesis_leg.LAYER_LOCATION, iron_prosthesis_leg::createBodyLayer);
        EntityModelLayerRegistry.register(iron_prosthesis_right_leg.LAYER_LOCATION, iron_prosthesis_right_leg::createBodyLayer);

        // Gold
        EntityModelLayerRegistry.register(gold_prosthesis_arm.LAYER_LOCATION, gold_prosthesis_arm::createBodyLayer);
        EntityModelLayerRegistry.register(gold_prosthesis_left_arm.LAYER_LOCATION, gold_prosthesis_left_arm::createBodyLayer);
        EntityModelLayerRegistry.register(gold_prosthesis_leg.LAYER_LOCATION, gold_prosthesis_leg::createBodyLayer);
        EntityModelLayerRegistry.register(gold_prosthesis_right_leg.LAYER_LOCATION, gold_prosthesis_right_leg::createBodyLayer);

        // Diamond
        EntityModelLayerRegistry.register(diamond_prosthesis_arm.LAYER_LOCATION, diamond_prosthesis_arm::createBodyLayer);
        EntityModelLayerRegistry.register(diamond_prosthesis_left_arm.LAYER_LOCATION, diamond_prosthesis_left_arm::createBodyLayer);
        EntityModelLayerRegistry.register(diamond_prosthesis_leg.LAYER_LOCATION, diamond_prosthesis_leg::createBodyLayer);
        EntityModelLayerRegistry.register(diamond_prosthesis_right_leg.LAYER_LOCATION, diamond_prosthesis_right_leg::createBodyLayer);

        // Netherite
        EntityModelLayerRegistry.register(netherite_prosthesis_arm.LAYER_LOCATION, netherite_prosthesis_arm::createBodyLayer);
        EntityModelLayerRegistry.register(netherite_prosthesis_left_arm.LAYER_LOCATION, netherite_prosthesis_left_arm::createBodyLayer);
        EntityModelLayerRegistry.register(netherite_prosthesis_leg.LAYER_LOCATION, netherite_prosthesis_leg::createBodyLayer);
        EntityModelLayerRegistry.register(netherite_prosthesis_right_leg.LAYER_LOCATION, netherite_prosthesis_right_leg::createBodyLayer);
    }
}
