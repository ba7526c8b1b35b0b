package com.lorvidor.util;

import android.os.AsyncTask;

class FrameAnimTask extends AsyncTask
{
	/**
	 * currentWidth starts at width, and each side moves 8 px per frame. Vertical moves are scaled by
	 * height/width: width 300 and height 400 give about 10.67 px, truncated to int.
	 */
	public FrameAnimTask( DragImageView view, int limit, int width, int height )
	{
		this.view = view;
		this.limit = limit;
		this.currentWidth = width;
		scale = (float)height / currentWidth;
		stepSize = step;
		stepDelta = scale * step;
	}
	final DragImageView view;
	private int left, top, right, bottom;
	private int currentWidth, limit;
	private float scale;

	private float step = 8.0f;
	private float stepSize;
	private float stepDelta;

	/**
	 * Widens by 16 per frame until currentWidth exceeds limit; width 300 and limit 400 give 7 frames.
	 * Clamping keeps every side inside the start frame.
	 */
	protected Void animate( Void... params )
	{
		while( currentWidth <= limit )
		{
			left -= stepSize;
			top -= stepDelta;
			right += stepSize;
			bottom += stepDelta;
			currentWidth += 2.0f * stepSize;

			left = Math.max( left, view.startLeft );
			top = Math.max( top, view.startTop );
			right = Math.min( right, view.startRight );
			bottom = Math.min( bottom, view.startBottom );

			Integer[] arr = { left, top, right, bottom };
			publishFrame( arr );

			try
			{
				Thread.sleep( 10 );
			}
			catch ( InterruptedException e )
			{
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Call this before execute, or the fields start at 0.
	 */
	public void setBounds( int left, int top, int right, int bottom ) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * Posts straight to the UI thread rather than going through publishProgress.
	 */
	protected void publishFrame( Integer... progress )
	{
		super.onProgressUpdate( progress );
		view.activity.runOnUiThread( new FrameUpdateRunnable( this, progress ) );
	}

	@Override
	protected Object doInBackground( Object... arg0 )
	{
		return animate();
	}

	@Override
	protected void onProgressUpdate( Object... progress )
	{
		publishFrame( (Integer[])progress );
	}
}
