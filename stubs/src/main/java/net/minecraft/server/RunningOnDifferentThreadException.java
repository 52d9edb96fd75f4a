// Stand-in for Minecraft's RunningOnDifferentThreadException: thrown on the network thread once a
// packet has been handed on to the server thread; the connection ignores it.
package net.minecraft.server;

public final class RunningOnDifferentThreadException extends RuntimeException {
    public static final RunningOnDifferentThreadException RUNNING_ON_DIFFERENT_THREAD = new RunningOnDifferentThreadException();

    private RunningOnDifferentThreadException() {
        super(null, null, false, false);
    }
}
