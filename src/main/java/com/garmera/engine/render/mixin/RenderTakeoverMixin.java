/*
 * Injects at the head of every block state's getRenderShape. When BlockRenderTakeover reports the
 * state hidden, it returns INVISIBLE before vanilla logic runs.
 */
package com.garmera.engine.render.mixin;

import com.garmera.engine.render.BlockRenderTakeover;

import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hides vanilla rendering of blocks the engine renders itself, per
 * {@link BlockRenderTakeover}, by returning an INVISIBLE render shape.
 */
@Mixin(BlockBehaviour.BlockStateBase.class)
public class RenderTakeoverMixin {

    /**
     * With require = 1, mixin application fails if getRenderShape is not found.
     */
    @Inject(method = "getRenderShape", at = @At("HEAD"), cancellable = true, require = 1)
    private void plunderengine$renderTakeover(final CallbackInfoReturnable<RenderShape> cir) {
        // At runtime this is the block state, so the cast through Object is needed.
        if (BlockRenderTakeover.isHidden((BlockState) (Object) this)) {
            // Setting the return value on a cancellable callback ends the method; states that do
            // not match fall through to vanilla.
            cir.setReturnValue(RenderShape.INVISIBLE);
        }
    }
}
