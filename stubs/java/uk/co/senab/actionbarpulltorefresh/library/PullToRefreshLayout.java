// Stand-in for ActionBar-PullToRefresh 0.9 (not served by any registry here): only the members this app calls.
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/** Wraps content; a downward drag starting on a pullable view at its top starts one refresh. */
public class PullToRefreshLayout extends FrameLayout {
    private final List<View> pullable = new ArrayList<View>();
    private final Rect rect = new Rect();
    private final int threshold;
    private OnRefreshListener listener;
    private boolean refreshing;
    private View downChild;
    private float downY;

    public PullToRefreshLayout(Context context) {
        super(context);
        threshold = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Ends the current refresh so that a new pull can start another one. */
    public void setRefreshComplete() {
        refreshing = false;
    }

    void setPullableViews(List<View> views) {
        pullable.clear();
        pullable.addAll(views);
    }

    void setOnRefreshListener(OnRefreshListener l) {
        listener = l;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reached when no child took the gesture: keep receiving it while a pull may start.
        return track(ev) || downChild != null || super.onTouchEvent(ev);
    }

    /** Returns true when this event starts a refresh. */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downChild = refreshing ? null : pullableAt(ev.getRawX(), ev.getRawY());
                downY = ev.getRawY();
                return false;
            case MotionEvent.ACTION_MOVE:
                View child = downChild;
                if (child == null || refreshing || ev.getRawY() - downY <= threshold
                        || child.canScrollVertically(-1)) {
                    return false;
                }
                downChild = null;
                refreshing = true;
                if (listener != null) listener.onRefreshStarted(child);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downChild = null;
                return false;
            default:
                return false;
        }
    }

    private View pullableAt(float rawX, float rawY) {
        for (View v : pullable) {
            if (v.isShown() && v.getGlobalVisibleRect(rect) && rect.contains((int) rawX, (int) rawY)) {
                return v;
            }
        }
        return null;
    }
}
