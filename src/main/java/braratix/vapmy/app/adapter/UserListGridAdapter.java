package braratix.vapmy.app.adapter;

import android.content.Context;

import java.util.ArrayList;

import braratix.vapmy.app.R;
import braratix.vapmy.app.model.usershop.VanityItemsDetailModel;

/**
 * The same items as UserListAdapter, drawn as grid cells.
 */
public class UserListGridAdapter extends UserListAdapter {

    public UserListGridAdapter(ArrayList<VanityItemsDetailModel> list, Context context) {
        super(list, context, R.layout.cell_grid);
    }
}
