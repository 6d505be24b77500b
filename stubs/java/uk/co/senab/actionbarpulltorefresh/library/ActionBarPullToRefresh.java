// Stand-in for ActionBar-PullToRefresh 0.9 (not served by any registry here): only the members this app calls.
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/** Entry point: ActionBarPullToRefresh.from(activity)...setup(layout). */
public final class ActionBarPullToRefresh {
    private ActionBarPullToRefresh() {}

    /**
     * This stub ignores the activity, so no pull header is shown over the action bar. The library
     * uses the activity to add that header to its window.
     */
    public static SetupWizard from(Activity activity) {
        return new SetupWizard();
    }

    public static class SetupWizard {
        private ViewGroup viewGroup;
        private final List<View> pullable = new ArrayList<View>();
        private OnRefreshListener listener;

        SetupWizard() {}

        public SetupWizard insertLayoutInto(ViewGroup group) {
            viewGroup = group;
            return this;
        }

        public SetupWizard theseChildrenArePullable(View... views) {
            pullable.clear();
            if (views != null) {
                for (View v : views) if (v != null) pullable.add(v);
            }
            return this;
        }

        public SetupWizard listener(OnRefreshListener l) {
            listener = l;
            return this;
        }

        /** Moves the ViewGroup's children into the layout, puts the layout in their place, and arms it. */
        public void setup(PullToRefreshLayout layout) {
            if (viewGroup != null) {
                int match = ViewGroup.LayoutParams.MATCH_PARENT;
                while (viewGroup.getChildCount() > 0) {
                    View child = viewGroup.getChildAt(0);
                    ViewGroup.LayoutParams lp = child.getLayoutParams();
                    viewGroup.removeViewAt(0);
                    layout.addView(child, lp instanceof FrameLayout.LayoutParams
                            ? lp : new FrameLayout.LayoutParams(match, match));
                }
                viewGroup.addView(layout, new ViewGroup.LayoutParams(match, match));
            }
            layout.setPullableViews(pullable);
            layout.setOnRefreshListener(listener);
        }
    }
}
