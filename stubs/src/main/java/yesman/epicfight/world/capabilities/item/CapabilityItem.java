// Stand-in for Epic Fight's CapabilityItem: a weapon's wield style.
package yesman.epicfight.world.capabilities.item;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class CapabilityItem {
    private final Styles style;

    public CapabilityItem(Styles style) {
        this.style = style;
    }

    public Styles getStyle(PlayerPatch<?> patch) {
        return style;
    }

    public enum Styles {
        ONE_HAND, TWO_HAND
    }
}
