/*
 * Boots the game with both the Epic Fight and Legendary Survival Overhaul integrations loaded and
 * checks how lost limbs and prostheses shape each one. Skill casts and stamina costs are posted
 * straight to Epic Fight's event hooks, mostly through the cast helper. Rendering runs the client
 * player renderer into a recording buffer and the shared humanoid mesh. The server player Local
 * and its client twin are created once and shared by the rendering and screen tests, which first
 * reset limbs with console commands.
 */
package org.melvotro;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import host.GameHost;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.melvotro.client.ProstheticClothingClientRegistry;
import org.melvotro.neoforge.compat.epicfight.EpicFightCompat;
import org.melvotro.util.ProsthesisSlot;
import org.melvotro.util.ProsthesisUtil;

import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyDamageUtil;
import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyPartEnum;
import sfiomn.legendarysurvivaloverhaul.client.render.RenderBodyDamageGui;
import sfiomn.legendarysurvivaloverhaul.client.screens.BodyHealthScreen;
import sfiomn.legendarysurvivaloverhaul.common.attachments.bodydamage.BodyDamageAttachment;
import sfiomn.legendarysurvivaloverhaul.network.payloads.BodyPartHealingTimeMessage;
import sfiomn.legendarysurvivaloverhaul.network.payloads.UpdateBodyDamagePayload;
import sfiomn.legendarysurvivaloverhaul.registry.MobEffectRegistry;
import sfiomn.legendarysurvivaloverhaul.util.AttachmentUtil;
import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.api.event.types.player.SkillCastEvent;
import yesman.epicfight.api.event.types.player.SkillConsumeEvent;
import yesman.epicfight.client.mesh.HumanoidMesh;
import yesman.epicfight.client.renderer.patched.entity.PatchedLivingEntityRenderer;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillCategory;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

/** Job 22 (Epic Fight) and job 23 (Legendary Survival Overhaul), both loaded. */
class IntegrationsTest {
    /**
     * Equipping on this server-side player is what the client player later reads back.
     */
    static ServerPlayer localServer;
    static LocalPlayer local;

    @BeforeAll
    static void start() {
        TestHost.boot("{\"baseTriggerChance\":1.0}", "epicfight", "legendarysurvivaloverhaul");
        localServer = GameHost.join("Local");
        local = Minecraft.getInstance().player;
    }

    /**
     * Builds a fresh PlayerPatch whose main hand holds a one- or two-handed weapon capability,
     * then posts a cast of a skill in the given category. Returns true when no handler cancelled
     * it.
     */
    static boolean cast(ServerPlayer player, SkillCategory category, boolean twoHanded) {
        PlayerPatch<ServerPlayer> patch = new PlayerPatch<>(player);
        patch.setHoldingItemCapability(InteractionHand.MAIN_HAND, new CapabilityItem(twoHanded ? CapabilityItem.Styles.TWO_HAND : CapabilityItem.Styles.ONE_HAND));
        return !EpicFightEventHooks.Player.CAST_SKILL.post(new SkillCastEvent(patch, new SkillContainer(new Skill(category)))).isCanceled();
    }

    @Test
    void epicFightSkillsFollowTheLimbs() {
        // All three lose the left arm, the off-hand side: one with a wooden arm, one with iron and
        // one with nothing fitted.
        ServerPlayer wooden = TestHost.player("left_arm", "wooden_prosthesis_arm");
        ServerPlayer iron = TestHost.player("left_arm", "iron_prosthesis_arm");
        ServerPlayer armless = TestHost.player("left_arm", "");
        for (ServerPlayer p : List.of(wooden, iron, armless)) {
            p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.SHIELD));
        }
        // Guarding follows the shield rule: wooden refuses and iron allows, while a missing arm
        // refuses only while a shield sits in the off hand; emptying that hand lets the guard
        // through.
        assertFalse(cast(wooden, SkillCategories.GUARD, false));
        assertTrue(cast(iron, SkillCategories.GUARD, false));
        assertFalse(cast(armless, SkillCategories.GUARD, false));
        armless.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        assertTrue(cast(armless, SkillCategories.GUARD, false));

        // With one iron arm, a one-handed basic attack goes through but a two-handed innate weapon
        // skill is cancelled. When the right arm is the prosthesis, copper cannot basic-attack and
        // diamond can.
        assertTrue(cast(iron, SkillCategories.BASIC_ATTACK, false));
        assertFalse(cast(iron, SkillCategories.WEAPON_INNATE, true));
        assertFalse(cast(TestHost.player("right_arm", "copper_prosthesis_arm"), SkillCategories.BASIC_ATTACK, false));
        assertTrue(cast(TestHost.player("right_arm", "diamond_prosthesis_arm"), SkillCategories.BASIC_ATTACK, false));

        // Losing one leg still allows a dodge but doubles its stamina cost from 3.0 to 6.0. Losing
        // both legs cancels the dodge, and a player with whole legs pays the plain 3.0.
        ServerPlayer oneLeg = TestHost.player("left_leg", "");
        assertTrue(cast(oneLeg, SkillCategories.DODGE, false));
        SkillConsumeEvent dodge = EpicFightEventHooks.Player.CONSUME_SKILL.post(new SkillConsumeEvent(new PlayerPatch<>(oneLeg), new Skill(SkillCategories.DODGE), 3.0F));
        assertEquals(6.0F, dodge.getAmount());
        assertFalse(cast(TestHost.player("legs", ""), SkillCategories.DODGE, false));
        assertEquals(3.0F, EpicFightEventHooks.Player.CONSUME_SKILL.post(new SkillConsumeEvent(new PlayerPatch<>(iron), new Skill(SkillCategories.DODGE), 3.0F)).getAmount());
    }

    @Test
    void epicFightDrawsFittedProsthesesOnItsMeshInPlaceOfCurios() {
        // Resets Local's arms, then cuts the right arm and left leg before fitting iron on the
        // right, so the render has one lost limb with a prosthesis and one without.
        TestHost.console("cripple Local arms false");
        TestHost.console("cripple Local right_arm true");
        TestHost.console("cripple Local left_leg true");
        TestHost.equip(localServer, "right_arm", TestHost.item("iron_prosthesis_arm"));
        ProstheticClothingClientRegistry.put(local.getUUID(), new byte[512], false);
        // The expected texture follows the skin model: iron_slim for slim skins, iron_wide
        // otherwise.
        ResourceLocation iron = ResourceLocation.fromNamespaceAndPath("cripple_player", "textures/models/armor/iron_" + (local.getSkin().model() == PlayerSkin.Model.SLIM ? "slim" : "wide") + ".png");
        List<ResourceLocation> drawn = new ArrayList<>();
        // Records each requested render type's texture and returns a no-op consumer, so the list
        // shows which textures reached the buffer and in what order.
        MultiBufferSource buffer = type -> {
            drawn.add(type.texture());
            return new VertexConsumer() {};
        };
        PlayerRenderer renderer = (PlayerRenderer) Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(local);
        HumanoidMesh mesh = PatchedLivingEntityRenderer.PLAYER.mesh;
        // The player mesh is shared across renders, so draws left by earlier renders are cleared
        // first.
        mesh.draws.clear();

        renderer.render(local, 0, 0, new PoseStack(), buffer, 15);
        // The mesh is drawn twice: once with the skin, without the right arm, left leg and their
        // sleeve and pants, and once in iron for the right arm and sleeve only. The unfitted left
        // leg appears in neither, and the rendering flag must be false again after render.
        assertEquals(2, mesh.draws.size());
        assertEquals(List.of("head", "torso", "leftArm", "rightLeg", "leftSleeve", "rightPants"), mesh.draws.get(0).getValue());
        assertEquals(iron, mesh.draws.get(1).getKey().texture());
        assertEquals(List.of("rightArm", "rightSleeve"), mesh.draws.get(1).getValue());
        assertFalse(EpicFightCompat.isEpicFightRendering());
        // The Curios layer ran in Epic Fight's layer pass and drew nothing: only the two mesh draws reached the buffer.
        assertEquals(List.of(local.getSkin().texture(), iron), drawn);

        // Rendering the layers alone, outside Epic Fight's pass, must reach the buffer only once,
        // with the iron texture.
        drawn.clear();
        renderer.renderLayers(local, new PoseStack(), buffer, 15, 0);
        assertEquals(List.of(iron), drawn);
    }

    @Test
    void lsoLetsOnlyDamagedLimbsGoAndKillsTheirParts() {
        // With every LSO part healthy, a 30-point player hit kills outright.
        ServerPlayer player = TestHost.player();
        player.hurt(player.level().damageSources().playerAttack(player), 30.0F);
        assertTrue(player.isDeadOrDying());

        ServerPlayer hurt = TestHost.player();
        // A damaged left foot turns the same hit into a severed left leg. The player survives, the
        // leg counts as disabled, leg and foot fall to a ratio of 0, two broken hearts are
        // recorded and the attachment is dirty.
        BodyDamageUtil.hurtBodyPart(hurt, BodyPartEnum.LEFT_FOOT, 1.0F);
        hurt.hurt(hurt.level().damageSources().playerAttack(hurt), 30.0F);
        assertFalse(hurt.isDeadOrDying());
        assertTrue(TestHost.state(hurt).cripple_player$isLeftLegDisabled());
        BodyDamageAttachment cap = AttachmentUtil.getBodyDamageAttachment(hurt);
        assertEquals(0.0F, BodyDamageUtil.getHealthRatio(hurt, BodyPartEnum.LEFT_LEG));
        assertEquals(0.0F, BodyDamageUtil.getHealthRatio(hurt, BodyPartEnum.LEFT_FOOT));
        assertEquals(2, cap.getBrokenHearts());
        assertTrue(cap.isDirty());

        // A lost part takes no healing; hurting it wears the prosthesis instead.
        BodyDamageUtil.healBodyPart(hurt, BodyPartEnum.LEFT_LEG, 3.0F);
        // This healing-item tag mimics a client request naming the foot with a 3.0 heal; the foot
        // must stay at 0.
        CompoundTag healingItem = new CompoundTag();
        healingItem.putString("bodyPartEnum", "LEFT_FOOT");
        healingItem.putFloat("healingValue", 3.0F);
        BodyPartHealingTimeMessage.applyHealingItemOnServer(hurt, healingItem);
        assertEquals(0.0F, BodyDamageUtil.getHealthRatio(hurt, BodyPartEnum.LEFT_FOOT));
        // With an iron leg fitted, 2.7 damage to the leg part must leave the prosthesis at 2
        // damage.
        ItemStack leg = TestHost.item("iron_prosthesis_leg");
        TestHost.equip(hurt, "left_leg", leg);
        BodyDamageUtil.hurtBodyPart(hurt, BodyPartEnum.LEFT_LEG, 2.7F);
        assertEquals(2, leg.getDamageValue());

        // The prosthesis makes the parts whole and lifts the leg effects.
        hurt.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100));
        hurt.addEffect(new MobEffectInstance(MobEffectRegistry.HARD_FALLING, 100));
        hurt.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100));
        // Ticking advances tickCount, so this single tick runs at 20. After it the leg part reads
        // whole, slowness and hard falling are gone, and weakness stays.
        hurt.tickCount = 19;
        hurt.tick();
        assertEquals(1.0F, BodyDamageUtil.getHealthRatio(hurt, BodyPartEnum.LEFT_LEG));
        assertFalse(hurt.hasEffect(MobEffects.MOVEMENT_SLOWDOWN) || hurt.hasEffect(MobEffectRegistry.HARD_FALLING));
        assertTrue(hurt.hasEffect(MobEffects.WEAKNESS));
    }

    @Test
    void lsoRespawnScreenAndOverlayShowLostLimbs() {
        // A player respawned without a left arm has LSO's left arm at 0 and the right arm whole,
        // and exactly two body-damage update payloads are sent.
        ServerPlayer player = TestHost.player("left_arm", "");
        ServerPlayer respawned = GameHost.server.getPlayerList().respawn(player, false);
        assertEquals(0.0F, BodyDamageUtil.getHealthRatio(respawned, BodyPartEnum.LEFT_ARM));
        assertEquals(1.0F, BodyDamageUtil.getHealthRatio(respawned, BodyPartEnum.RIGHT_ARM));
        assertEquals(2, respawned.connection.sent.stream().filter(p -> p instanceof ClientboundCustomPayloadPacket c && c.payload() instanceof UpdateBodyDamagePayload).count());

        // On the client side only the left arm is cut, and the head is hurt, so screen and overlay
        // show a damaged part beside the lost one.
        TestHost.console("cripple Local arms false");
        TestHost.console("cripple Local legs false");
        TestHost.console("cripple Local left_arm true");
        BodyDamageUtil.hurtBodyPart(local, BodyPartEnum.HEAD, 1.0F);
        // After render, the lost arm's button must be inactive, pressed and without a health bar,
        // while the head's button is active and its bar drawn.
        BodyHealthScreen screen = new BodyHealthScreen(local);
        Minecraft.getInstance().setScreen(screen);
        screen.render(new GuiGraphics(), 0, 0, 0);
        assertFalse(screen.getButton(BodyPartEnum.LEFT_ARM).active);
        assertTrue(screen.getButton(BodyPartEnum.LEFT_ARM).isPressed);
        assertTrue(screen.getButton(BodyPartEnum.HEAD).active);
        assertFalse(screen.healthBarsDrawn.contains(BodyPartEnum.LEFT_ARM));
        assertTrue(screen.healthBarsDrawn.contains(BodyPartEnum.HEAD));

        // The overlay draws seven part icons while the left arm is lost and eight once a gold arm
        // fitted on the server is visible to the client. The count goes from seven to eight, not
        // fifteen, so the icon list is rebuilt on each call.
        RenderBodyDamageGui.drawBodyDamage(new GuiGraphics(), local, AttachmentUtil.getBodyDamageAttachment(local), 640, 360);
        assertFalse(RenderBodyDamageGui.ICONS_DRAWN.contains(BodyPartEnum.LEFT_ARM));
        assertEquals(7, RenderBodyDamageGui.ICONS_DRAWN.size());
        TestHost.equip(localServer, "left_arm", TestHost.item("gold_prosthesis_arm"));
        assertNotNull(ProsthesisUtil.getEquippedProsthesis(local, ProsthesisSlot.LEFT_ARM));
        RenderBodyDamageGui.drawBodyDamage(new GuiGraphics(), local, AttachmentUtil.getBodyDamageAttachment(local), 640, 360);
        assertEquals(8, RenderBodyDamageGui.ICONS_DRAWN.size());
    }
}
