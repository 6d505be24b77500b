/*
 * Shows the sub-entries of one category as an animated list and reports the id of a tapped entry
 * to the host activity. The entries come ready-made in the fragment arguments as a serialized
 * holder. They are read in onCreateView and copied into the adapter's backing list in
 * onActivityCreated, so no network call is made. onAttach binds the activity as the selection
 * listener that clicks rely on.
 */
package braratix.vapmy.app.fragment.category;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;

import java.util.ArrayList;

import braratix.vapmy.app.R;
import braratix.vapmy.app.adapter.CategoryChildAdapter;
import braratix.vapmy.app.model.category.CategoryChildHolder;
import braratix.vapmy.app.model.category.ChildModel;

public class CategoryChildFragment extends ListFragment {
    /**
     * Set in onAttach, which runs before any click can reach onListItemClick.
     */
    OnCategoryChildSelectedListener mListener;

    private String TAG = CategoryChildFragment.class.getSimpleName();

    private ListView lv = null;
    private ArrayList<ChildModel> list;
    private CategoryChildHolder arrChildCategory;
    private CategoryChildAdapter va;
    private String errorMsg, category_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate( R.layout.fragment_category_child, container, false);

        Bundle bundle = getArguments();
        // The fragment must be created with arguments holding a CategoryChildHolder under "child";
        // if getArguments() returns null, this method throws.
        arrChildCategory = (CategoryChildHolder) bundle.getSerializable("child");
        category_id = bundle.getString("category_id");

        return rootView;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The item is read through the adapter actually set on the list, which is the scale-in
        // wrapper around va.
        ChildModel childModel = (ChildModel)l.getAdapter().getItem(position);
        String child_id = childModel.getChildId();
        mListener.onCategoryChildSelected(child_id);
    }

    public interface OnCategoryChildSelectedListener{
        public void onCategoryChildSelected(String child_id);
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);

        try{
            mListener = (OnCategoryChildSelectedListener)activity;
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString()+ "Must implement OnCategoryChildSelectedListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        list = new ArrayList<ChildModel>();

        va = new CategoryChildAdapter(getActivity(), list);
        lv = getListView();
        setListAdapter(va);

        // The list ends up with the animated wrapper as its adapter, but va still owns the data,
        // so changes are signalled through va.
        AnimationAdapter animAdapter = new ScaleInAnimationAdapter(va);
        animAdapter.setAbsListView(lv);
        setListAdapter(animAdapter);

        loadCategoryChild();
    }

    private void loadCategoryChild(){
        // Each entry is copied field by field into a new ChildModel, so the list holds its own
        // objects rather than those in the argument holder; an empty child list leaves the list
        // empty.
        for (int i = 0; i < arrChildCategory.getChildList().size(); i++){
            ChildModel cm = new ChildModel();
            cm.setChildId(arrChildCategory.getChildList().get(i).getChildId());
            cm.setCount(arrChildCategory.getChildList().get(i).getCount());
            cm.setTitle(arrChildCategory.getChildList().get(i).getTitle());

            list.add(cm);
        }
        va.notifyDataSetChanged();
    }
}
