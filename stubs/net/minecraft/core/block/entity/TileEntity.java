/*
 * Stand-in for the host game's tile entity: a plain type.
 */
package net.minecraft.core.block.entity;

public class TileEntity {
}
