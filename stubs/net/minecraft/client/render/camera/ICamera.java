/*
 * Stand-in for the host game's camera: a plain type.
 */
package net.minecraft.client.render.camera;

public interface ICamera {
}
