// Stand-in for Legendary Survival Overhaul's baked config.
package sfiomn.legendarysurvivaloverhaul.config;

public class Config {
    public static class Baked {
        /**
         * Starts true and is never loaded from a config file here.
         */
        public static boolean localizedBodyDamageEnabled = true;
    }
}
