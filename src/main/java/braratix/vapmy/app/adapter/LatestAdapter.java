/*
 * Fills item rows with name, price and category text. It also starts an asynchronous thumbnail
 * load from getImage100 of the item's thumbnail model. Each row view is recycled when the list
 * offers one.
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
import braratix.vapmy.app.model.itemdetails.ItemListModel;

public class LatestAdapter extends ArrayAdapter<ItemListModel> {

    public LatestAdapter(Context context, ArrayList<ItemListModel> list) {
        super(context, R.layout.row_item, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is reused when given; otherwise a new row_item view is inflated.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.row_item, parent, false);
        ItemListModel model = getItem(position);
        ((TextView) row.findViewById(R.id.name)).setText(model.getName());
        ((TextView) row.findViewById(R.id.price)).setText(model.getPrice());
        ((TextView) row.findViewById(R.id.category)).setText(model.getCategory());
        // The row is returned before the image arrives; the shared loader fills the ImageView
        // later.
        ImageLoader.getInstance().displayImage(model.getThumbnail().getImage100(),
                (ImageView) row.findViewById(R.id.thumbnail));
        return row;
    }
}
