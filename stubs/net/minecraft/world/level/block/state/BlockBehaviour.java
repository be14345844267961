// Stand-in for the game's block behaviour (Minecraft cannot be had here).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.RenderShape;

public abstract class BlockBehaviour {

    /** A block state; every state renders as a model unless a mixin says otherwise. */
    public abstract static class BlockStateBase {
        public RenderShape getRenderShape() {
            return RenderShape.MODEL;
        }
    }
}
