// Stand-in for Legendary Survival Overhaul's body health screen: a button per body part that
// asks the server to heal it, and each part's health bar (drawing: nothing drawn here).
package sfiomn.legendarysurvivaloverhaul.client.screens;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyDamageUtil;
import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyPartEnum;

/**
 * Draws nothing, unlike the mod's screen. drawHealthBar only appends the part to healthBarsDrawn,
 * and a button press only appends the part to healRequests. No heal request packet reaches the
 * server.
 */
public class BodyHealthScreen extends Screen {
    private final Map<BodyPartEnum, BodyPartButton> bodyPartButtons = new EnumMap<>(BodyPartEnum.class);
    private final Player player;
    private int leftPos;
    private int topPos;
    /** Heal requests sent to the server. */
    public final List<BodyPartEnum> healRequests = new ArrayList<>();
    /** Health bars drawn, by part. */
    public final List<BodyPartEnum> healthBarsDrawn = new ArrayList<>();

    public BodyHealthScreen(Player player) {
        super(Component.translatable("screen.legendarysurvivaloverhaul.body_health"));
        this.player = player;
    }

    @Override
    protected void init() {
        leftPos = (width - 176) / 2;
        topPos = (height - 183) / 2;
        bodyPartButtons.clear();
        for (BodyPartEnum part : BodyPartEnum.values()) {
            BodyPartButton button = new BodyPartButton(leftPos + 10 + part.ordinal() * 20, topPos + 20, 18, 18, part, b -> sendBodyPartHeal(part));
            bodyPartButtons.put(part, addRenderableWidget(button));
        }
    }

    public BodyPartButton getButton(BodyPartEnum part) {
        return bodyPartButtons.get(part);
    }

    @Override
    public void render(GuiGraphics gui, int mouseX, int mouseY, float partialTicks) {
        for (BodyPartEnum part : BodyPartEnum.values()) {
            renderBodyPartHealth(gui, part, mouseX, mouseY, partialTicks);
        }
        super.render(gui, mouseX, mouseY, partialTicks);
    }

    private void renderBodyPartHealth(GuiGraphics gui, BodyPartEnum bodyPart, int mouseX, int mouseY, float partialTicks) {
        BodyPartButton button = bodyPartButtons.get(bodyPart);
        button.active = BodyDamageUtil.getHealthRatio(player, bodyPart) < 1.0F;
        drawHealthBar(gui, bodyPart, BodyDamageUtil.getHealthRatio(player, bodyPart), 0.0F);
    }

    private void drawHealthBar(GuiGraphics gui, BodyPartEnum bodyPart, float healthRatio, float totalRemainingHealingRatio) {
        healthBarsDrawn.add(bodyPart);
    }

    private void sendBodyPartHeal(BodyPartEnum bodyPart) {
        healRequests.add(bodyPart);
    }
}
