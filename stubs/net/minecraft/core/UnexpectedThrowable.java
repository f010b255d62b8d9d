/*
 * Stand-in for the host game's crash holder: a description and the throwable.
 */
package net.minecraft.core;

public class UnexpectedThrowable {
	public final String description;
	public final Throwable exception;

	public UnexpectedThrowable(String description, Throwable exception) {
		this.description = description;
		this.exception = exception;
	}
}
