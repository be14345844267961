/*
 * Mixes into every options sub-screen but acts only on Video Settings, where it adds a button at
 * the end of init. The button opens the engine config screen with the current screen as its
 * parent, so leaving the engine screen can come back here.
 */
package com.garmera.engine.mixin;

import com.garmera.engine.screen.PlunderEngineConfigScreen;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.client.gui.screens.options.VideoSettingsScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds an Open button on the vanilla Video Settings screen, pushed into the
 * screen's widgets at the tail of init().
 */
@Mixin(OptionsSubScreen.class)
public abstract class OptionsSubScreenMixin extends Screen {

    /**
     * Screen has no no-argument constructor, so this one is needed for the mixin to extend Screen
     * and reach width, minecraft and addRenderableWidget.
     */
    @SuppressWarnings("unused")
    protected OptionsSubScreenMixin(final Component title) { super(title); }

    /**
     * With require = 0, a missing init target does not stop the mixin from applying; the button is
     * just not added.
     */
    @Inject(method = "init", at = @At("TAIL"), require = 0)
    private void plunderlink$addVideoSettingsButton(final CallbackInfo ci) {
        // The cast through Object lets instanceof test the real runtime class, because init runs
        // for every OptionsSubScreen subclass.
        if (!((Object) this instanceof VideoSettingsScreen)) return;
        // 76 wide at x = width - 82, so the right edge sits 6 px from the screen edge, at y = 6.
        this.addRenderableWidget(
                Button.builder(
                        Component.translatable("plunderengine.button.open"),
                        btn -> this.minecraft.setScreen(new PlunderEngineConfigScreen(this)))
                        .bounds(this.width - 82, 6, 76, 20)
                        .build());
    }
}
