/*
 * Binds vanity items to a layout chosen at construction: row_item by default, or another layout
 * that a same-package subclass passes in. Each view shows the name, price and category, plus the
 * first image, fetched from HOST_URL followed by a slash and the file name. Any layout used must
 * contain views with the name, price, category and thumbnail ids.
 */
package braratix.vapmy.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import braratix.vapmy.app.R;
import braratix.vapmy.app.model.usershop.VanityItemsDetailModel;
import braratix.vapmy.app.utils.Constants;

public class UserListAdapter extends ArrayAdapter<VanityItemsDetailModel> {

    /**
     * Kept so getView inflates the same layout that was given to the superclass.
     */
    private final int layout;

    public UserListAdapter(ArrayList<VanityItemsDetailModel> list, Context context) {
        this(list, context, R.layout.row_item);
    }

    /**
     * Package-private, so only classes in this package, such as UserListGridAdapter, can pick a
     * different layout.
     */
    UserListAdapter(ArrayList<VanityItemsDetailModel> list, Context context, int layout) {
        super(context, layout, list);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        VanityItemsDetailModel model = getItem(position);
        ((TextView) row.findViewById(R.id.name)).setText(model.getName());
        ((TextView) row.findViewById(R.id.price)).setText(model.getPrice());
        // Only the first image is shown, and each item must have at least one because get(0) is
        // read. A file name "a.jpg" gives HOST_URL + "/a.jpg".
        ImageLoader.getInstance().displayImage(Constants.HOST_URL + "/" + model.getImages().get(0).getFilename(),
                (ImageView) row.findViewById(R.id.thumbnail));
        ((TextView) row.findViewById(R.id.category)).setText(model.getCategory());
        return row;
    }
}
