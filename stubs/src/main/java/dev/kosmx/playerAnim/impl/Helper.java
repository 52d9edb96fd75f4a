// Stand-in for PlayerAnimator's Helper: whether body bends are drawn (its setting).
package dev.kosmx.playerAnim.impl;

public class Helper {
    public static boolean bendEnabled = true;

    public static boolean isBendEnabled() {
        return bendEnabled;
    }
}
