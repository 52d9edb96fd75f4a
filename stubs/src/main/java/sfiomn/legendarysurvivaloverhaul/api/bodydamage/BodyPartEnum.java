// Stand-in for Legendary Survival Overhaul's body parts.
package sfiomn.legendarysurvivaloverhaul.api.bodydamage;

public enum BodyPartEnum {
    HEAD, RIGHT_ARM, LEFT_ARM, CHEST, RIGHT_LEG, LEFT_LEG, RIGHT_FOOT, LEFT_FOOT
}
