package com.dorletia.location.animation;

/**
 * The curves of Easing.ease.
 */
public enum EasingType {
	ELinear,
	InQuad,
	OutQuad,
	InOutQuad,
	OutInQuad,
	InCubic,
	OutCubic,
	InOutCubic,
	OutInCubic,
	InQuart,
	OutQuart,
	InOutQuart,
	OutInQuart,
	InQuint,
	OutQuint,
	InOutQuint,
	OutInQuint,
	InSine,
	OutSine,
	EOutBounce,
	EBackOutBounce
}
