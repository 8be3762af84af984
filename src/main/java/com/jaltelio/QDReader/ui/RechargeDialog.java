package com.jaltelio.QDReader.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jaltelio.QDReader_C6080.R;

import java.util.List;

/**
 * The game recharge's amount chooser: lists the ProductItems (read when the dialog shows, so items
 * added after it was built appear) and hands the chosen one to its OnChargeListener.
 */
final class RechargeDialog extends Dialog {
	/** Told which amount was chosen. */
	interface OnChargeListener {
		void onCharge(ProductItem item);
	}

	private final List items;
	private OnChargeListener chargeListener;
	private ArrayAdapter adapter;

	RechargeDialog(Context context, List items) {
		super(context, R.style.dialog);
		this.items = items;
	}

	final void setOnChargeListener(OnChargeListener listener) {
		this.chargeListener = listener;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_recharge_dialog);
		ListView listView = (ListView) findViewById(R.id.rechargeListView);
		adapter = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (chargeListener != null) {
					chargeListener.onCharge((ProductItem) items.get(position));
				}
				dismiss();
			}
		});
	}

	@Override
	protected final void onStart() {
		super.onStart();
		adapter.notifyDataSetChanged();
	}
}
