package com.evrivio.ledclock.api;

/**
 * Process-wide access point to the API; its config holds the base URLs that Global.initCoreConfig
 * sets.
 */
public class Core {
    private static Core inst = null;
    private final CoreConfig coreConfig = new CoreConfig();

    private Core() {
    }

    public static synchronized Core getInst() {
        if (inst == null) {
            inst = new Core();
        }
        return inst;
    }

    public CoreConfig getCoreConfig() {
        return coreConfig;
    }
}
