/*
 * Adapts Easing to Android's Interpolator so view animations can use the same curves; the
 * no-argument form is linear.
 */
package com.dorletia.location.animation;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {
	Easing easing;

	public EasingInterpolator() {
		this(EasingType.ELinear);
	}

	public EasingInterpolator(EasingType type) {
		easing = new Easing(type);
	}

	@Override
	public float getInterpolation(float input) {
		return easing.ease(input);
	}

}
