/*
 * Maps progress t, normally 0 to 1, through the curve chosen by an EasingType; ease dispatches to
 * static curve functions and falls back to linear for any type it does not list. In curves start
 * slow and out curves start fast; inOut curves join an in half and an out half meeting at 0.5 when
 * t = 0.5, and outIn curves do the reverse, each half squeezed into 0..0.5 and 0.5..1.
 */
package com.dorletia.location.animation;

public class Easing {
	private EasingType type;

	public Easing(EasingType type) {
		this.type = type;
	}

	static float linear(float t) {
		return t;
	}

	static float inQuad(float t) {
		return t * t;
	}

	/**
	 * Equals 2t - t², e.g. t = 0.5 gives 0.75.
	 */
	static float outQuad(float t) {
		return -t * (t - 2);
	}

	/**
	 * Doubles t so each half spans 0 to 1; e.g. t = 0.75 becomes 1.5, then 0.5, giving -0.5 * (0.5
	 * * -1.5 - 1) = 0.875.
	 */
	static float inOutQuad(float t) {
		t *= 2;
		float d = -0.5f;
		float c = 1;
		float b = 0;
		if (t < 1)
			return c / 2 * t * t + b;
		t--;
		return d * (t * (t - 2) - 1) + b;
	}

	static float outInQuad(float t) {
		if (t < .5)
			return outQuad(t * 2) / 2;
		else
			return inQuad(2 * t - 1) / 2 + .5f;
	}

	static float inCubic(float t) {
		return t * t * t;
	}

	/**
	 * Shifts t down by one to give (t - 1)³ + 1, e.g. t = 0.5 gives 0.875.
	 */
	static float outCubic(float t) {
		t--;
		return t * t * t + 1;
	}

	static float inOutCubic(float t) {
		t *= 2;
		float d = 0.5f;
		float c = 1f;
		float b = 0;
		if (t < 1)
			return c * 0.5f * t * t * t + b;
		t -= 2;
		return d * (t * t * t + 2) + b;
	}

	static float outInCubic(float t) {
		if (t < .5)
			return outCubic(2 * t) / 2f;
		else
			return inCubic(2 * t - 1) / 2f + .5f;
	}

	static float inQuart(float t) {
		return t * t * t * t;
	}

	static float outQuart(float t) {
		t--;
		return -(t * t * t * t - 1);
	}

	static float inOutQuart(float t) {
		t *= 2;
		float d = -0.5f;
		float b = 0;
		if (t < 1)
			return -d * t * t * t * t + b;
		t -= 2;
		return d * (t * t * t * t - 2) + b;
	}

	static float outInQuart(float t) {
		if (t < .5)
			return outQuart(2 * t) / 2f;
		else
			return inQuart(2 * t - 1) / 2f + .5f;
	}

	static float inQuint(float t) {
		return t * t * t * t * t;
	}

	static float outQuint(float t) {
		t--;
		return t * t * t * t * t + 1;
	}

	static float inOutQuint(float t) {
		t *= 2;
		float d = 0.5f;
		float b = 0;
		if (t < 1)
			return d * t * t * t * t * t + b;
		t -= 2;
		return d * (t * t * t * t * t + 2) + b;
	}

	static float outInQuint(float t) {
		if (t < .5)
			return outQuint(2 * t) / 2f;
		else
			return inQuint(2 * t - 1) / 2f + .5f;
	}

	/**
	 * Pins t = 1 to exactly 1 instead of relying on the float cosine of π/2.
	 */
	static float inSine(float t) {
		return (t == 1) ? 1 : (float) (-Math.cos(t * (float) (Math.PI / 2)) + 1);
	}

	static float outSine(float t) {
		return (float) Math.sin(t * (float) (Math.PI / 2));
	}

	public float ease(float t) {
		switch (type) {
		case ELinear:
			return linear(t);
		case InQuad:
			return inQuad(t);
		case OutQuad:
			return outQuad(t);
		case InOutQuad:
			return inOutQuad(t);
		case OutInQuad:
			return outInQuad(t);
		case InCubic:
			return inCubic(t);
		case OutCubic:
			return outCubic(t);
		case InOutCubic:
			return inOutCubic(t);
		case OutInCubic:
			return outInCubic(t);
		case InQuart:
			return inQuart(t);
		case OutQuart:
			return outQuart(t);
		case InOutQuart:
			return inOutQuart(t);
		case OutInQuart:
			return outInQuart(t);
		case InQuint:
			return inQuint(t);
		case OutQuint:
			return outQuint(t);
		case InOutQuint:
			return inOutQuint(t);
		case OutInQuint:
			return outInQuint(t);
		case InSine:
			return inSine(t);
		case OutSine:
			return outSine(t);
		case EOutBounce:
			return bounceOut(t, 1, 1);
		// Ends back at 0 when t = 1, since bounceOut(1) returns 1.
		case EBackOutBounce:
			// bounce in during the first half, bounce back out during the second
			return t < .5 ? bounceOut(t * 2, 1, 1)
					: 1 - bounceOut((t - .5f) * 2, 1, 1);
		default:
			return linear(t);

		}
	}

	/**
	 * Four parabola segments: 7.5625 * (4/11)² = 1, so the first reaches c at t = 4/11, and with a
	 * = c = 1 the later ones dip to .75, .9375 and .984375 at 6/11, 9/11 and 21/22, each returning
	 * to c at its segment ends.
	 */
	static float bounceOut(float t, float c, float a) {
		if (t == 1.0)
			return c;
		if (t < (4 / 11.0)) {
			return c * (7.5625f * t * t);
		} else if (t < (8 / 11.0)) {
			t -= (6 / 11.0);
			return -a * (1.0f - (7.5625f * t * t + .75f)) + c;
		} else if (t < (10 / 11.0)) {
			t -= (9 / 11.0);
			return -a * (1.0f - (7.5625f * t * t + .9375f)) + c;
		} else {
			t -= (21 / 22.0f);
			return -a * (1.0f - (7.5625f * t * t + .984375f)) + c;
		}

	}
}
