// Stand-in for the game's block state (Minecraft cannot be had here).
package net.minecraft.world.level.block.state;

public class BlockState extends BlockBehaviour.BlockStateBase {}
