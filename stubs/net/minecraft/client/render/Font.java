/*
 * Stand-in for the host game's font: a plain type.
 */
package net.minecraft.client.render;

public class Font {
}
