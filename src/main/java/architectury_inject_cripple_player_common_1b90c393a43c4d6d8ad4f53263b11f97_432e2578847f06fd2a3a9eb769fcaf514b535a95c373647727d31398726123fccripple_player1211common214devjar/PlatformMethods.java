/*
 * Answers which loader target the common code runs on, fixed as "forge".
 */
package architectury_inject_cripple_player_common_1b90c393a43c4d6d8ad4f53263b11f97_432e2578847f06fd2a3a9eb769fcaf514b535a95c373647727d31398726123fccripple_player1211common214devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "forge";
    }
}
