/*
 * A fragment base class for list screens. It binds the LinearRecyclerView with id lrv and hands it
 * this fragment as its listener, along with mList as the backing list, so subclasses fill mList
 * and tell the view to refresh.
 */
package org.dalrorix.blocknew.ui.fragment;

import butterknife.BindView;

import java.util.ArrayList;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;

public abstract class ListFragment<T extends Model> extends BaseFragment implements LinearRecyclerView.LinearRecyclerListener<T> {
	public static final String KEY_DATE_LIST = "key_date_list";
	@BindView(R.id.lrv)
	public LinearRecyclerView linearRecyclerView;

	protected ArrayList<T> mList = new ArrayList<>();

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_list;
	}

	@Override
	protected void initView() {
		super.initView();
		linearRecyclerView.setLinearRecyclerListener(this);
		// The view receives the same list instance, so later changes subclasses make to mList are
		// what the view displays.
		linearRecyclerView.setModelList(mList);
	}
}
