// Stand-in for Minecraft's client: its player, level and connection, screens, textures,
// resources, renderers, and the input handling the mod hooks.
package net.minecraft.client;

import java.io.File;

import dev.architectury.event.events.client.ClientPlayerEvent;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;

public class Minecraft {
    private static Minecraft instance;

    public final File gameDirectory;
    public final Options options = new Options();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    /** The entity under the crosshair, if any. */
    public Entity crosshairPickEntity;
    private ClientPacketListener connection;
    private final ResourceManager resourceManager = new ResourceManager("assets");
    private final TextureManager textureManager = new TextureManager(resourceManager);
    private final SoundManager soundManager = new SoundManager();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final ItemRenderer itemRenderer = new ItemRenderer();

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        // The latest constructed instance is the one getInstance returns; before any is built it
        // returns null, where the game always has one.
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Connects to the integrated server as the given server player. */
    public void joinLocalServer(MinecraftServer server, ServerPlayer serverPlayer) {
        level = new ClientLevel(server.registryAccess());
        player = new LocalPlayer(level, serverPlayer.getUUID(), serverPlayer.getName().getString(), serverPlayer.getId());
        level.addFreshEntity(player);
        connection = new ClientPacketListener(this, serverPlayer.connection);
        serverPlayer.connection.setClient(connection);
    }

    public void disconnect(Screen nextScreen) {
        // NeoForge fires its logging-out event here; Architectury passes it on as a quit.
        ClientPlayerEvent.CLIENT_PLAYER_QUIT.invoker().quit(player);
        player = null;
        level = null;
        connection = null;
        setScreen(nextScreen);
    }

    public void setScreen(Screen screen) {
        if (this.screen != null) {
            this.screen.removed();
        }
        this.screen = screen;
        if (screen != null) {
            // The size is fixed at 640 by 360, not the window's, and a null screen stays null,
            // with no title or death screen in its place.
            screen.init(this, 640, 360);
        }
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public void handleKeybinds() {
        for (int i = 0; i < 9; i++) {
            while (options.keyHotbarSlots[i].consumeClick()) {
                player.getInventory().selected = i;
                connection.send(new ServerboundSetCarriedItemPacket(i));
            }
        }
        while (options.keySwapOffhand.consumeClick()) {
            connection.send(new ServerboundPlayerActionPacket(ServerboundPlayerActionPacket.Action.SWAP_ITEM_WITH_OFFHAND, new BlockPos(0, 0, 0), Direction.DOWN, 0));
        }
    }

    /**
     * Only an entity under the crosshair is attacked, with no cooldown or block breaking, and the
     * arm swings even on a miss.
     */
    public boolean startAttack() {
        boolean hit = crosshairPickEntity != null;
        if (hit) {
            connection.send(ServerboundInteractPacket.createAttackPacket(crosshairPickEntity, false));
        }
        player.swing(InteractionHand.MAIN_HAND);
        return hit;
    }

    public void continueAttack(boolean leftClick) {
        if (leftClick) {
            player.swing(InteractionHand.MAIN_HAND);
        }
    }

    public void startUseItem() {
        for (InteractionHand hand : InteractionHand.values()) {
            if (!player.getItemInHand(hand).isEmpty()) {
                // The packet always carries sequence 0 and rotation 0.
                connection.send(new ServerboundUseItemPacket(hand, 0, 0.0F, 0.0F));
                return;
            }
        }
    }
}
