package com.garmera.engine;

import com.garmera.engine.screen.PlunderEngineConfigScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * Mod Menu integration: the config button opens the PlunderEngine config screen.
 * Only invoked when Mod Menu is installed.
 */
public final class ModMenuEntry implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Mod Menu supplies the parent screen, and the constructor reference receives it as the
        // screen's parent.
        return PlunderEngineConfigScreen::new;
    }
}
