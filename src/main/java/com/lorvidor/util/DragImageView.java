/*
 * Moves and scales the view by changing its own frame with setFrame rather than transforming its
 * image. onLayout keeps the frame that layout gave as the start frame, which pinches are limited
 * against and fall back to. onTouchEvent drives a NONE, DRAG and ZOOM mode machine that calls
 * drag, pinch, pinchFinished or tapped. setmActivity, setScreen_W and setScreen_H must be called
 * before touches or resetScale, because drag limits the frame against the screen size and
 * resetScale posts through the activity.
 */
package com.lorvidor.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The image of the big image screen. One finger drags it within the screen, two fingers pinch it
 * larger or smaller, and a pinch that leaves it smaller than its start frame grows back to it.
 * Taps are reported to the listener after DelayedMessageThread's wait: one as onDragFinished, two
 * as onZoomFinished.
 */
public class DragImageView extends ImageView
{
	final Handler clickHandler = new DragImageHandler( this );
	DragImageListener listener;
	boolean tapPending, secondTap;
	Activity activity;
	int screenWidth, screenHeight;
	// The frame that layout gave the view; zooms start from it and return to it.
	int startLeft, startTop, startRight, startBottom;
	/**
	 * Set by pinchFinished. exceedsScreenHeight decides how drag clamps vertically, while
	 * horizontal clamping compares the live width on every move.
	 */
	boolean zoomedIn, scaled, exceedsScreenHeight;

	private TouchMode mode = TouchMode.NONE;
	private float lastX, lastY;
	private float startSpacing;
	private int pinchLeft, pinchTop, pinchRight, pinchBottom;

	public DragImageView( Context context )
	{
		super( context );
	}

	public DragImageView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public void setmActivity( Activity activity )
	{
		this.activity = activity;
	}

	public void setScreen_W( int width )
	{
		screenWidth = width;
	}

	public void setScreen_H( int height )
	{
		screenHeight = height;
	}

	public void setMyClickListener( DragImageListener listener )
	{
		this.listener = listener;
	}

	/**
	 * Toggles between the start frame and one a third larger on each side.
	 */
	public void resetScale()
	{
		// Passes the start frame's height before its width.
		activity.runOnUiThread( new ToggleFrameRunnable( this, startBottom - startTop, startRight - startLeft ) );
	}

	@Override
	protected boolean setFrame( int l, int t, int r, int b )
	{
		return super.setFrame( l, t, r, b );
	}

	@Override
	protected void onLayout( boolean changed, int left, int top, int right, int bottom )
	{
		super.onLayout( changed, left, top, right, bottom );
		// Every layout pass overwrites the start frame, so a relayout changes what later pinches
		// measure against.
		startLeft = left;
		startTop = top;
		startRight = right;
		startBottom = bottom;
	}

	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		switch ( event.getActionMasked() )
		{
		case MotionEvent.ACTION_DOWN:
			mode = TouchMode.DRAG;
			// Raw screen coordinates are used because the view itself moves under the finger;
			// view-relative coordinates would shift with every setFrame.
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startSpacing = spacing( event );
			// Fingers closer than 10 pixels leave the mode unchanged, which also keeps pinch from
			// dividing by a spacing near zero.
			if ( startSpacing > 10f )
			{
				mode = TouchMode.ZOOM;
				// Each pinch step scales the frame as it was when the second finger landed, so
				// steps do not compound.
				pinchLeft = getLeft();
				pinchTop = getTop();
				pinchRight = getRight();
				pinchBottom = getBottom();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// In zoom the ratio is the current finger spacing over the starting spacing: going
			// from 100 to 150 pixels gives 1.5.
			if ( mode == TouchMode.DRAG )
				drag( event );
			else if ( mode == TouchMode.ZOOM )
				pinch( spacing( event ) / startSpacing );
			break;
		case MotionEvent.ACTION_POINTER_UP:
			if ( mode == TouchMode.ZOOM )
				pinchFinished();
			// Lifting one of two fingers ends the gesture's mode, so the remaining finger does not
			// drag until a new touch begins.
			mode = TouchMode.NONE;
			break;
		case MotionEvent.ACTION_UP:
			// A gesture that never entered zoom ends as a tap, however far it moved.
			if ( mode == TouchMode.DRAG )
				tapped();
			mode = TouchMode.NONE;
			break;
		}
		// Returning true keeps this view receiving the rest of every gesture.
		return true;
	}

	// A second tap while the first one's wait runs makes a double tap.
	private void tapped()
	{
		if ( tapPending )
		{
			secondTap = true;
		}
		else
		{
			tapPending = true;
			new DelayedMessageThread( this ).start();
		}
	}

	// Moves the frame by the finger's move, kept inside the screen, or covering it on a side where
	// the image is larger than the screen.
	private void drag( MotionEvent event )
	{
		int dx = (int)( event.getRawX() - lastX );
		int dy = (int)( event.getRawY() - lastY );
		lastX = event.getRawX();
		lastY = event.getRawY();
		int left = keepInScreen( getLeft() + dx, getWidth(), screenWidth, getWidth() > screenWidth );
		int top = keepInScreen( getTop() + dy, getHeight(), screenHeight, exceedsScreenHeight );
		setFrame( left, top, left + getWidth(), top + getHeight() );
	}

	private static int keepInScreen( int start, int size, int screen, boolean exceeds )
	{
		// Example: screen 1080 and size 600 give a range of 0 to 480, so a start of -50 becomes 0.
		// Size 1500 gives a range of -420 to 0, so a start of 10 becomes 0 and the image keeps
		// covering the screen.
		int low = exceeds ? screen - size : 0;
		int high = exceeds ? 0 : screen - size;
		return Math.max( low, Math.min( high, start ) );
	}

	// Scales the frame the pinch started from about its centre, between half and three times the
	// start frame's width.
	private void pinch( float ratio )
	{
		int startWidth = startRight - startLeft;
		int width = pinchRight - pinchLeft;
		// Keeps the resulting width between half and three times the start width. A start width of
		// 400 with a pinch frame of 800 allows ratios from 0.25 to 1.5, giving widths from 200 to
		// 1200.
		ratio = Math.max( startWidth / 2f / width, Math.min( 3f * startWidth / width, ratio ) );
		float halfWidth = width * ratio / 2f;
		// Height uses the same ratio, so the frame keeps the pinch frame's aspect.
		float halfHeight = ( pinchBottom - pinchTop ) * ratio / 2f;
		float centreX = ( pinchLeft + pinchRight ) / 2f;
		float centreY = ( pinchTop + pinchBottom ) / 2f;
		setFrame( (int)( centreX - halfWidth ), (int)( centreY - halfHeight ), (int)( centreX + halfWidth ), (int)( centreY + halfHeight ) );
	}

	@SuppressWarnings( "unchecked" )
	private void pinchFinished()
	{
		int startWidth = startRight - startLeft;
		if ( getWidth() < startWidth )
		{
			zoomedIn = false;
			scaled = false;
			exceedsScreenHeight = false;
			// Animates from the current size back to the start width, beginning at the current
			// bounds. The flags are cleared first because the image ends at its start frame.
			FrameAnimTask task = new FrameAnimTask( this, startWidth, getWidth(), getHeight() );
			task.setBounds( getLeft(), getTop(), getRight(), getBottom() );
			task.execute();
		}
		else
		{
			// A width equal to the start width counts as not zoomed in.
			zoomedIn = getWidth() > startWidth;
			scaled = zoomedIn;
			exceedsScreenHeight = getHeight() > screenHeight;
		}
	}

	private static float spacing( MotionEvent event )
	{
		// Both pointers come from the same event in view coordinates, so the view's own movement
		// cancels out in the difference.
		float x = event.getX( 0 ) - event.getX( 1 );
		float y = event.getY( 0 ) - event.getY( 1 );
		return (float)Math.sqrt( x * x + y * y );
	}
}
