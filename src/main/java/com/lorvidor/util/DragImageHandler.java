/*
 * Handles the message DelayedMessageThread sends after its 500 ms wait. It calls onZoomFinished
 * when secondTap is set and onDragFinished otherwise. Both flags reset even with no listener, so
 * the next tap starts clean.
 */
package com.lorvidor.util;

import android.os.Handler;
import android.os.Message;

class DragImageHandler extends Handler
{
	DragImageHandler( DragImageView view )
	{
		this.view = view;
	}
	final DragImageView view;

	// 延时结束后分发监听回调，并重置点击状态
	@Override
	public void handleMessage(Message msg)
	{
		if ( view.secondTap )
		{
			if ( view.listener != null )
				view.listener.onZoomFinished( view );
		}
		else
		{
			if ( view.listener != null )
				view.listener.onDragFinished( view );
		}
		
		view.tapPending = false;
		view.secondTap = false;
	}
}
