/*
 * Shows a coin's description, total, published and publish fields in four text views. The coin
 * must be handed in through setCoin before the view is created, because the texts are filled only
 * in initView.
 */
package org.dalrorix.blocknew.ui.fragment.coin;

import android.widget.TextView;

import butterknife.BindView;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.models.Coin;
import org.dalrorix.blocknew.ui.fragment.BaseFragment;

public class CoinDetailsInfoFragment extends BaseFragment {
	@BindView(R.id.description)
	TextView tvDescription;
	@BindView(R.id.total)
	TextView tvTotal;
	@BindView(R.id.published)
	TextView tvPublished;
	@BindView(R.id.publish)
	TextView tvPublish;
	private Coin coin;

	/**
	 * Must be called before the view is created. A coin set later is not shown until the view is
	 * created again.
	 */
	public void setCoin(Coin coin) {
		this.coin = coin;
	}

	@Override
	protected void initView() {
		super.initView();

		if (coin != null) {
			String desc = coin.comment;
			// The numeric fields are turned into text by concatenation, so a value of 21000000
			// shows as "21000000".
			String total = coin.total + "";
			String published = coin.published + "";
			// Line breaks encoded as CRLF are stripped, so "a\r\nb" is shown as "ab".
			String publish = coin.publish.replace("\r\n", "");
			tvDescription.setText(desc);
			tvTotal.setText(total);
			tvPublished.setText(published);
			tvPublish.setText(publish);
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_coin_details;
	}
}
