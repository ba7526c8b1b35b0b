/*
 * Waits 500 ms, then sends empty message 0 to the view's clickHandler, even if the sleep is
 * interrupted.
 */
package com.lorvidor.util;

class DelayedMessageThread extends Thread
{
	DelayedMessageThread( DragImageView view )
	{
		this.view = view;
	}
	final DragImageView view;

	@Override
	public void run()
	{
		try
		{
			Thread.sleep( 500 );
		}
		catch ( Exception e )
		{
		}
		view.clickHandler.sendEmptyMessage( 0 );
	}
}
