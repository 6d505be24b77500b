// Stand-in for ActionBar-PullToRefresh 0.9 (not served by any registry here): only the members this app calls.
package uk.co.senab.actionbarpulltorefresh.library.listeners;

import android.view.View;

/** Told when the user has pulled one of the pullable views down far enough. */
public interface OnRefreshListener {
    void onRefreshStarted(View view);
}
