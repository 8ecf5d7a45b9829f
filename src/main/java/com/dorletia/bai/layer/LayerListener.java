package com.dorletia.bai.layer;

/**
 * Called by a layer when its content changed and a redraw is needed.
 */
public interface LayerListener {
	void onChanged();
}
