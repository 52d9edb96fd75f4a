// Stand-in for Minecraft's EntityRenderDispatcher: a player is drawn by the renderer of its
// skin's arm model. getRenderer answers EntityRenderer<?>, the form the mod's cast to
// PlayerRenderer (from a LivingEntity) compiles against.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.Entity;

public class EntityRenderDispatcher {
    private final Map<PlayerSkin.Model, PlayerRenderer> playerRenderers = Map.of(
            PlayerSkin.Model.WIDE, new PlayerRenderer(false), PlayerSkin.Model.SLIM, new PlayerRenderer(true));

    public EntityRenderer<?> getRenderer(Entity entity) {
        // Any other entity gets null here, while Minecraft returns that entity type's registered
        // renderer.
        return entity instanceof AbstractClientPlayer player ? playerRenderers.get(player.getSkin().model()) : null;
    }

    public Map<PlayerSkin.Model, PlayerRenderer> getSkinMap() {
        return playerRenderers;
    }
}
