/*
 * Rebuilds its rows from the adapter on every change: each setter stores its value and calls
 * showItems, which removes all child views and inflates visibleItems fresh ones around
 * currentItem. The view intercepts every touch, so rows never see them. onTouchEvent maps the
 * vertical distance from the touch-down point to a whole number of rows counted from the item that
 * was current at touch-down. Listeners hear onChangeStarted once the drag passes the touch slop,
 * and onChangeFinished on up or cancel.
 */
package com.lorvidor.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.lorvidor.wheel.adapter.WheelTextAdapter;

import java.util.ArrayList;

/**
 * A wheel of items that the user turns by dragging it up or down: one item per row height dragged.
 * It shows visibleItems rows from the adapter, the current item in the middle. A cyclic wheel
 * wraps round from its last item to its first and back; any other stops at its ends.
 */
public class WheelView extends LinearLayout {
    private WheelTextAdapter adapter;
    private int visibleItems = 1;
    private int currentItem;
    private boolean cyclic;
    private final ArrayList<WheelChangeListener> listeners = new ArrayList<WheelChangeListener>();

    private float downY;
    private int downItem;
    private boolean turning;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelTextAdapter adapter) {
        this.adapter = adapter;
        if (currentItem >= adapter.getCount()) {
            // A new adapter with fewer items could leave the index past its end, so the index
            // falls back to the first item.
            currentItem = 0;
        }
        showItems();
    }

    public void setVisibleItems(int count) {
        // At least one row, which also keeps the row-height division in onTouchEvent from dividing
        // by zero.
        visibleItems = Math.max(1, count);
        showItems();
    }

    /**
     * An index outside the items wraps round on a cyclic wheel and is ignored on any other.
     */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // Also wraps negative indexes: -1 with 10 items gives (-1 + 10) % 10 = 9, and 23 gives
            // 3.
            index = (index % count + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        // An unchanged index skips the rebuild.
        if (index != currentItem) {
            currentItem = index;
            showItems();
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        showItems();
    }

    public void addChangeListener(WheelChangeListener listener) {
        listeners.add(listener);
    }

    private void showItems() {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            return;
        }
        // Starts visibleItems / 2 above the current item. With 5 rows at item 0 of 10, it asks for
        // -2 to 2, which a cyclic wheel shows as 8, 9, 0, 1, 2. An even count such as 4 shows one
        // more row above than below.
        for (int i = currentItem - visibleItems / 2, n = 0; n < visibleItems; i++, n++) {
            int index = cyclic ? (i % count + count) % count : i;
            boolean shown = index >= 0 && index < count;
            // A slot past a stopping wheel's end keeps its height but shows nothing.
            View row = adapter.getView(shown ? index : 0, null, this);
            row.setVisibility(shown ? VISIBLE : INVISIBLE);
            addView(row);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Taking every touch here keeps the child rows from consuming drags.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = adapter == null ? 0 : adapter.getCount();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            // Moves are counted from the touch-down item rather than step by step, so each move
            // sets an absolute target.
            downItem = currentItem;
            turning = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float moved = downY - event.getY();
            if (!turning && count > 0
                    && Math.abs(moved) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                turning = true;
                for (WheelChangeListener listener : listeners) {
                    listener.onChangeStarted(this);
                }
            }
            if (turning) {
                // Dragging up brings the following items in, dragging down the ones before.
                int rowHeight = Math.max(1, getHeight() / visibleItems);
                // Example: a height of 300 with 3 rows gives 100 pixels per row, so dragging 250
                // pixels up gives downItem + 2. The cast truncates toward zero, so 150 pixels down
                // gives -1.
                int target = downItem + (int) (moved / rowHeight);
                // A stopping wheel clamps to its ends here because setCurrentItem ignores an
                // out-of-range index, so without the clamp a fast drag would leave the wheel short
                // of its end.
                setCurrentItem(cyclic ? target : Math.max(0, Math.min(count - 1, target)));
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Listeners hear the finish only if they heard the start.
            if (turning) {
                turning = false;
                for (WheelChangeListener listener : listeners) {
                    listener.onChangeFinished(this);
                }
            }
            break;
        default:
            break;
        }
        return true;
    }
}
