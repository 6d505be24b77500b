/*
 * Binds child categories to the same row_category layout as CategoryAdapter, putting the title in
 * the name view and the count beside it.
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
import braratix.vapmy.app.model.category.ChildModel;

public class CategoryChildAdapter extends ArrayAdapter<ChildModel> {

    public CategoryChildAdapter(Context context, ArrayList<ChildModel> list) {
        super(context, R.layout.row_category, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is reused when given; otherwise a new row is inflated without
        // attaching it to the parent.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.row_category, parent, false);
        // A child's label comes from getTitle, which fills the same name view a category's getName
        // fills.
        ChildModel model = getItem(position);
        ((TextView) row.findViewById(R.id.name)).setText(model.getTitle());
        ((TextView) row.findViewById(R.id.count)).setText(model.getCount());
        return row;
    }
}
