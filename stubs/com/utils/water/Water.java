/*
 * Stand-in for the outside water library, which no registry serves: written here from what
 * WaterLayer calls. A real ripple simulation: two height maps, each step spreading the waves and
 * damping them, and the source pixels drawn through the waves' slope as through refracting water,
 * lit brighter or darker by it.
 */
package com.utils.water;

public class Water {
	final int damping;
	final int depth;
	int width, height;
	int[] current, previous;

	/**
	 * damping: each step a wave loses 1/damping of its height. depth: how far a touch pushes the
	 * water down.
	 */
	public Water(int damping, int depth) {
		this.damping = damping;
		this.depth = depth;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		current = new int[width * height];
		previous = new int[width * height];
	}

	/**
	 * Starts a ripple at x, y: a disc 16dp across at the given display density.
	 */
	public void touch(int x, int y, float scale) {
		int[] map = current;
		int radius = Math.max(1, (int) (8 * scale + 0.5f));
		for(int j = Math.max(1, y - radius); j <= Math.min(height - 2, y + radius); j++) {
			for(int i = Math.max(1, x - radius); i <= Math.min(width - 2, x + radius); i++) {
				if((i - x) * (i - x) + (j - y) * (j - y) <= radius * radius) map[j * width + i] = -depth;
			}
		}
	}

	/**
	 * Advances the waves one step and writes source, refracted by them, into target. Both hold
	 * width x height pixels.
	 */
	public void render(int[] source, int[] target) {
		int[] next = previous;
		int[] now = current;
		for(int y = 1; y < height - 1; y++) {
			for(int x = 1; x < width - 1; x++) {
				int i = y * width + x;
				int h = ((now[i - 1] + now[i + 1] + now[i - width] + now[i + width]) >> 1) - next[i];
				next[i] = h - h / damping;
			}
		}
		previous = now;
		current = next;
		for(int y = 0; y < height; y++) {
			for(int x = 0; x < width; x++) {
				int i = y * width + x;
				// The slope shifts the pixel read and lights it.
				int slopeX = x > 0 && x < width - 1 ? next[i - 1] - next[i + 1] : 0;
				int slopeY = y > 0 && y < height - 1 ? next[i - width] - next[i + width] : 0;
				int sx = Math.min(width - 1, Math.max(0, x + (slopeX >> 3)));
				int sy = Math.min(height - 1, Math.max(0, y + (slopeY >> 3)));
				target[i] = slopeX == 0 ? source[sy * width + sx] : shade(source[sy * width + sx], slopeX);
			}
		}
	}

	static int shade(int pixel, int light) {
		int r = Math.min(255, Math.max(0, ((pixel >> 16) & 255) + light));
		int g = Math.min(255, Math.max(0, ((pixel >> 8) & 255) + light));
		int b = Math.min(255, Math.max(0, (pixel & 255) + light));
		return (pixel & 0xff000000) | (r << 16) | (g << 8) | b;
	}

	public void release() {
		current = null;
		previous = null;
	}
}
