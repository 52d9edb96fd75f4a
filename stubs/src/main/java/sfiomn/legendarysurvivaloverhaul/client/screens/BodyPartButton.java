// Stand-in for Legendary Survival Overhaul's body part button.
package sfiomn.legendarysurvivaloverhaul.client.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyPartEnum;

public class BodyPartButton extends Button {
    public boolean isPressed;

    public BodyPartButton(int x, int y, int width, int height, BodyPartEnum bodyPart, OnPress onPress) {
        super(x, y, width, height, Component.literal(bodyPart.name()), onPress, DEFAULT_NARRATION);
    }
}
