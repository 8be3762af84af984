package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;

/**
 * Genre picker for the finished books: a grid of AllFinishedFilterAdapter's 13 genres with check
 * marks. OK returns the checked positions as the int array extra "Genres" with RESULT_OK.
 */
public class AllFinishedFifterActivity extends BaseActivity implements View.OnClickListener {

	private LayoutInflater inflater;
	private ArrayList<SortItem> sortItems = new ArrayList<SortItem>();
	private AllFinishedFilterAdapter adapter;

	static LayoutInflater getInflater(AllFinishedFifterActivity activity) {
		return activity.inflater;
	}

	static ArrayList<SortItem> getSortItems(AllFinishedFifterActivity activity) {
		return activity.sortItems;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookstore_sort_popugridview);
		inflater = LayoutInflater.from(this);
		adapter = new AllFinishedFilterAdapter(this, (byte) 0);
		int[] checked = getIntent().getIntArrayExtra("Genres");
		for (int i = 0; i < adapter.getCount(); i++) {
			sortItems.add(new SortItem(false));
		}
		if (checked != null) {
			for (int position : checked) {
				if (position >= 0 && position < sortItems.size()) {
					sortItems.get(position).setChecked(true);
				}
			}
		}
		((GridView) findViewById(R.id.sortGridView)).setAdapter(adapter);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.sortOkButton).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sortOkButton) {
			ArrayList<Integer> positions = new ArrayList<Integer>();
			for (int i = 0; i < sortItems.size(); i++) {
				if (sortItems.get(i).isChecked()) {
					positions.add(i);
				}
			}
			int[] result = new int[positions.size()];
			for (int i = 0; i < result.length; i++) {
				result[i] = positions.get(i);
			}
			Intent data = new Intent();
			data.putExtra("Genres", result);
			setResult(RESULT_OK, data);
		}
		finish();
	}
}
