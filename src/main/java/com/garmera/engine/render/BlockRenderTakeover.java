package com.garmera.engine.render;

import com.garmera.engine.util.PredicateRegistry;

import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

/**
 * Registry of blocks whose render the engine takes over from vanilla. Each entry is a
 * predicate over {@link BlockState} tagged with a name. Hidden states are answered by
 * the render-takeover mixin, which reports their render shape as INVISIBLE.
 */
public final class BlockRenderTakeover {

    private BlockRenderTakeover() {}

    private static final PredicateRegistry<BlockState> HIDERS = new PredicateRegistry<>();

    /** Hide vanilla rendering of states matching {@code hidden}, tagged {@code name}. */
    public static void register(final String name, final Predicate<BlockState> hidden) {
        // The name is only a label reported by names(); the predicate decides what is hidden.
        HIDERS.register(name, hidden);
    }

    /** True iff any registered hider matches this state. */
    public static boolean isHidden(final BlockState state) {
        // This is reached from every getRenderShape call via the mixin, so registered predicates
        // should be cheap.
        return HIDERS.anyMatch(state);
    }
    /** Number of hiders currently registered. */
    public static int count() { return HIDERS.count(); }

    /** Registered hider names. */
    public static String[] names() { return HIDERS.names(); }

}
