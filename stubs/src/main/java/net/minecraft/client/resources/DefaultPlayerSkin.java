// Stand-in for Minecraft's DefaultPlayerSkin: the default skin picked from a player's UUID.
package net.minecraft.client.resources;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public final class DefaultPlayerSkin {
    private static final PlayerSkin[] SKINS = {
            new PlayerSkin(ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png"), PlayerSkin.Model.WIDE),
            new PlayerSkin(ResourceLocation.withDefaultNamespace("textures/entity/player/slim/alex.png"), PlayerSkin.Model.SLIM)
    };

    public static PlayerSkin get(UUID uuid) {
        // Only two default skins exist here, so the pick differs from Minecraft's larger set.
        return SKINS[Math.floorMod(uuid.hashCode(), SKINS.length)];
    }
}
