/*
 * Boots the game with neither the Epic Fight nor the Legendary Survival Overhaul integration
 * loaded and checks that nothing hooks in: no Epic Fight handlers exist, the rendering flag
 * refuses to turn on and the LSO bridge stays null. Limb calls then act permissively: a limb
 * counts as eligible, a 30-point player hit does not kill, and severing and syncing leave every
 * body part undamaged.
 */
package org.melvotro;

import static org.junit.jupiter.api.Assertions.*;

import host.GameHost;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.melvotro.neoforge.compat.epicfight.EpicFightCompat;
import org.melvotro.neoforge.compat.lso.LSONeoForgeCompat;
import org.melvotro.util.ProsthesisSlot;
import org.melvotro.util.compat.LSOCompatBridge;

import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyPartEnum;
import sfiomn.legendarysurvivaloverhaul.util.AttachmentUtil;
import yesman.epicfight.api.client.event.EpicFightClientEventHooks;
import yesman.epicfight.api.event.EpicFightEventHooks;

/** Jobs 22 and 23 with neither Epic Fight nor LSO loaded: nothing hooks in, limbs go freely. */
class IntegrationsAbsentTest {
    @Test
    void nothingIsRegisteredAndTheBridgeIsPermissive() {
        TestHost.boot("{\"baseTriggerChance\":1.0}");
        assertEquals(0, EpicFightEventHooks.Player.CAST_SKILL.handlerCount());
        assertEquals(0, EpicFightEventHooks.Player.CONSUME_SKILL.handlerCount());
        assertEquals(0, EpicFightClientEventHooks.Render.PREPARE_MODEL_TO_RENDER.handlerCount());
        // With Epic Fight absent, the setter must be ignored, so the flag still reads false.
        EpicFightCompat.setEpicFightRendering(true);
        assertFalse(EpicFightCompat.isEpicFightRendering());
        assertNull(LSOCompatBridge.HANDLER);
        assertFalse(LSONeoForgeCompat.isLoaded());

        ServerPlayer player = GameHost.join("Steve");
        assertTrue(LSONeoForgeCompat.isLimbEligible(player, ProsthesisSlot.LEFT_ARM));
        // With LSO loaded, this same hit is fatal to a healthy player, as IntegrationsTest shows;
        // here the player survives.
        player.hurt(player.level().damageSources().playerAttack(player), 30.0F);
        assertFalse(player.isDeadOrDying());
        LSONeoForgeCompat.onLimbSevered(player, ProsthesisSlot.LEFT_ARM);
        LSONeoForgeCompat.syncProsthesisHealth(player);
        for (BodyPartEnum part : BodyPartEnum.values()) {
            assertEquals(0.0F, AttachmentUtil.getBodyDamageAttachment(player).getBodyPartDamage(part));
        }
    }
}
