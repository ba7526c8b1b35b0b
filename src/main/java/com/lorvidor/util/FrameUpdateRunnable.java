/*
 * Applies one frame's left, top, right and bottom to the task's view through setFrame.
 * FrameAnimTask.publishFrame hands it to runOnUiThread. bounds needs four non-null entries.
 */
package com.lorvidor.util;

class FrameUpdateRunnable implements Runnable
{
	FrameUpdateRunnable( FrameAnimTask task, Integer[] bounds )
	{
		this.task = task;
		this.bounds = bounds;
	}
	
	final FrameAnimTask task;
	
	private final Integer[] bounds;
	
	@Override
	public void run()
	{
		System.out.println( "start_Left:" + task.view.startLeft + ", start_Top:" + task.view.startTop + ", start_Right:" + task.view.startRight + ", start_Bottom:" + task.view.startBottom );
		task.view.setFrame( bounds[ 0 ], bounds[ 1 ], bounds[ 2 ], bounds[ 3 ] );
	}
}
