package braratix.vapmy.app.fragment.drawer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import braratix.vapmy.app.R;
import braratix.vapmy.app.activity.UserShopActivity;

public class HomeFragment extends Fragment {

    private static final String TAG = "HomeFragment";
    private ProgressBar pb;
    private WebView myWebView;

    public HomeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        myWebView = (WebView) rootView.findViewById(R.id.webview_home);
        pb = (ProgressBar) rootView.findViewById(R.id.pb_home);
        pb.setVisibility(View.VISIBLE);
        setHasOptionsMenu(true);
        refreshWebView();
        return rootView;
    }

    private void refreshWebView() {
        myWebView.loadUrl("http://shop.example/android/home");
        myWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean overrideUrl = false;
                if (url.startsWith("inapp://")) {
                    overrideUrl = true;
                    String user_id = url.substring(8);
                    Intent i = new Intent(getActivity(), UserShopActivity.class);
                    i.putExtra("user_id", user_id);
                    i.putExtra("shop_name", getResources().getString(R.string.app_name));
                    startActivity(i);
                }
                // Returning true stops the WebView from loading the inapp link itself; false lets
                // other URLs load in place.
                return overrideUrl;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pb.setVisibility(View.GONE);
            }
        });
    }
}
