package com.dorletia.bai.layer;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Wraps another layer and draws it first, so a subclass draws on top of it. Release passes down
 * the chain.
 */
public class BaseLayer implements Layer {
	Layer layer;
	Paint paint;
	LayerListener listener;
	boolean released;
	
	protected BaseLayer(Layer layer) {
		this.layer = layer;
		paint = new Paint();
	}
	
	protected void notifyListener() {
		if(listener != null) listener.onChanged();
	}
	
	@Override
	public void draw(Canvas canvas) {
		if(layer != null) layer.draw(canvas);
	}
	
	public void setListener(LayerListener listener) {
		this.listener  = listener;
		// The listener is passed down the chain, so every wrapped layer can request redraws.
		if(layer != null && layer instanceof BaseLayer) {
			((BaseLayer) layer).setListener(listener);
		}
	}
	
	@Override
	public void release() {
		// The released flag makes release run only once.
		if(!released) {
			released = true;
			
			if(layer != null) {
				layer.release();
				layer = null;
			}
			
			listener = null;
		}
	}
}
