/*
 * Stand-in for the host game's world: a plain type.
 */
package net.minecraft.core.world;

public class World {
}
