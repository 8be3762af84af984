package com.jaltelio.QDReader.ui.vipdialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A title-less dialog holding a list of actions. Each row is a TextView showing one label, so a
 * click listener can tell the actions apart by the row's text. A click does not close the
 * dialog; the listener dismisses it when it acts.
 */
public class ActionDialog extends Dialog {
	private final ListView listView;

	public ActionDialog(Activity owner) {
		super(owner);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		listView = new ListView(owner);
		setContentView(listView);
		setCanceledOnTouchOutside(true);
	}

	/** Shows labels as the rows, in order, and sends row clicks to listener. */
	public final void setItems(String[] labels, AdapterView.OnItemClickListener listener) {
		listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, labels));
		listView.setOnItemClickListener(listener);
	}
}
