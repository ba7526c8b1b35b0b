/*
 * Flips the view between its start bounds and bounds grown on each side by a third of dx and dy.
 * It keeps zoomedIn, scaled and exceedsScreenHeight in step with the frame it sets.
 */
package com.lorvidor.util;

class ToggleFrameRunnable implements Runnable
{
	/**
	 * Takes dy before dx.
	 */
	ToggleFrameRunnable( DragImageView view, int dy, int dx )
	{
		this.view = view;
		this.dy = dy;
		this.dx = dx;
	}

	private final int dx, dy;
	final DragImageView view;

	// 在原始边框与向四周扩大1/3之间切换
	@Override
	public void run()
	{
		if ( view.zoomedIn )
		{
			view.zoomedIn = false;
			view.scaled = false;
			view.exceedsScreenHeight = false;
			view.setFrame(view.startLeft, view.startTop, view.startRight, view.startBottom);
		}
		else
		{
			view.zoomedIn = true;
			System.out.println( "start_Top-dh/3:" + ( view.startTop - dy / 3 ) );
			System.out.println( "start_Bottom+dh/3:" + ( view.startBottom + dy / 3 ) );
			// The grown height is the start height plus twice dy/3. Top 100, bottom 700 and dy 600
			// give 1000, which exceeds a screen height of 960.
			if ( view.startBottom + dy / 3 - view.startTop + dy / 3 > view.screenHeight )
				view.exceedsScreenHeight = true;
			view.scaled = true;
			view.setFrame(view.startLeft - dx / 3, view.startTop - dy / 3, view.startRight + dx / 3, view.startBottom + dy / 3);
		}
	}
}
