/*
 * Stand-in for the host game's tessellator: a plain type.
 */
package net.minecraft.client.render.tessellator;

public class Tessellator {
}
