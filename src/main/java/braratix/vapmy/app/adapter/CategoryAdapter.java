/*
 * Binds category models to row_category views, showing each one's name and count text, and reuses
 * recycled row views when the list passes one in.
 */
package braratix.vapmy.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import braratix.vapmy.app.R;
import braratix.vapmy.app.model.category.CategoryModel;

public class CategoryAdapter extends ArrayAdapter<CategoryModel> {

    public CategoryAdapter(Context context, ArrayList<CategoryModel> list) {
        super(context, R.layout.row_category, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is reused when given; a new row is inflated only when the list has
        // none to offer.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.row_category, parent, false);
        CategoryModel model = getItem(position);
        ((TextView) row.findViewById(R.id.name)).setText(model.getName());
        ((TextView) row.findViewById(R.id.count)).setText(model.getCount());
        return row;
    }
}
