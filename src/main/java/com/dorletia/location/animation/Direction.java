/*
 * Directions SlideAnimation moves the outgoing bitmap: left, right, up, down.
 */
package com.dorletia.location.animation;

public enum Direction {
	ELeft,
	ERight,
	EUp,
	EDown
}
