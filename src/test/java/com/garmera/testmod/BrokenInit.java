package com.garmera.testmod;

import com.garmera.engine.module.PlunderEngineInit;

/** A provider whose registration fails; the engine must log it and go on. */
public final class BrokenInit implements PlunderEngineInit {
    @Override
    public void registerModules() {
        throw new IllegalStateException("broken on purpose");
    }
}
