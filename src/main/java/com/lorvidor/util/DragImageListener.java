/*
 * Callbacks that DragImageHandler calls once each delayed tap resolves, passing the DragImageView.
 */
package com.lorvidor.util;

import android.widget.ImageView;

public interface DragImageListener
{
	void onDragFinished( ImageView view );
	void onZoomFinished( ImageView view );
}
