package com.sysalio.widget.base.draglist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list whose rows can be dragged up and down by their right end, a square as wide as the row
 * is high (where a row shows its image). On release the row under the finger is where it was
 * dropped, and the adapter, an {@link IDropListener}, is told. Every other touch works as in a
 * ListView: scrolling, selecting with a long press, and a tap on a row goes to the click listener.
 */
public class VerticalSortListView extends ListView {

    /** The position of the row being dragged, or INVALID_POSITION. */
    private int from = INVALID_POSITION;
    private View dragged;
    private float downY;

    public VerticalSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickListener(final IListItemClickListener listener) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag(event)) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (from == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragged.setTranslationY(event.getY() - downY);
                break;
            case MotionEvent.ACTION_UP:
                int start = from;
                endDrag();
                int to = dropPosition(event.getY());
                if (to != start && getAdapter() instanceof IDropListener) {
                    ((IDropListener) getAdapter()).onDrop(start, to);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            default:
                break;
        }
        return true;
    }

    /** Lifts the row under the finger when the finger is on its right end. */
    private boolean startDrag(MotionEvent event) {
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        if (position == INVALID_POSITION) {
            return false;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        if (event.getX() < row.getRight() - row.getHeight()) {
            return false;
        }
        from = position;
        dragged = row;
        downY = event.getY();
        dragged.setAlpha(0.6f);
        return true;
    }

    private void endDrag() {
        dragged.setTranslationY(0);
        dragged.setAlpha(1);
        dragged = null;
        from = INVALID_POSITION;
    }

    /** The row at the height, or the first or last shown row when the height is above or below them. */
    private int dropPosition(float y) {
        int position = pointToPosition(getWidth() / 2, (int) y);
        if (position == INVALID_POSITION) {
            position = y < getChildAt(0).getTop() ? getFirstVisiblePosition() : getLastVisiblePosition();
        }
        return position;
    }
}
