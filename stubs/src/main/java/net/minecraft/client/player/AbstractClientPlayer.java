// Stand-in for Minecraft's AbstractClientPlayer: a player as the client sees it, with a skin.
package net.minecraft.client.player;

import java.util.UUID;

import dev.kosmx.playerAnim.impl.IAnimatedPlayer;
import dev.kosmx.playerAnim.impl.animation.AnimationApplier;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.player.Player;

// PlayerAnimator adds its animation state to client players (IAnimatedPlayer).
public abstract class AbstractClientPlayer extends Player implements IAnimatedPlayer {
    private final AnimationApplier animation = new AnimationApplier();
    private PlayerSkin skin;

    public AbstractClientPlayer(ClientLevel level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    @Override
    public AnimationApplier playerAnimator_getAnimation() {
        return animation;
    }

    public PlayerSkin getSkin() {
        // Falls back to the UUID default, as Minecraft does for a player with no tab-list info.
        return skin != null ? skin : DefaultPlayerSkin.get(getUUID());
    }

    /** The skin the player's profile carries (downloaded by the game). */
    public void setSkin(PlayerSkin skin) {
        this.skin = skin;
    }
}
