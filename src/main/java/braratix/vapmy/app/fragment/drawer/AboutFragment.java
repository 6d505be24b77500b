/*
 * Shows one logo image, whose location is read from a string resource, loaded asynchronously
 * through the shared Universal Image Loader instance. The view and the loader are looked up in
 * onCreateView, and the load starts in onActivityCreated, which runs after it.
 */
package braratix.vapmy.app.fragment.drawer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import braratix.vapmy.app.R;

public class AboutFragment extends Fragment {

    private ImageView image;
    private ImageLoader imageLoader;

    /**
     * A failed load shows R.drawable.error. RGB_565 uses two bytes per pixel instead of four. The
     * image fades in over 400 ms, is cached on disk and in memory, and is scaled down to the exact
     * target size.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.error)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new FadeInBitmapDisplayer(400))
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);

        image = (ImageView) rootView.findViewById(R.id.imgLogo);
        imageLoader = ImageLoader.getInstance();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        imageLoader.displayImage(getActivity().getResources().getString(R.string.splash_screen_asset), image, options);
    }
}
