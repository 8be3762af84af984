package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

/**
 * The filter conditions of FilterActivity, each a type and value sent to the server with a label
 * shown to the reader: the ones the bookstore's channel tabs offer, plus any other one the screen
 * was opened with. Tapping a row checks or unchecks it.
 */
final class FilterConditionAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	final FilterActivity activity;
	private final ArrayList<String[]> conditions = new ArrayList<String[]>();
	private final ArrayList<Boolean> checked = new ArrayList<Boolean>();

	FilterConditionAdapter(FilterActivity activity) {
		this.activity = activity;
		add("5", "只看免费作品", "0a-1a-1");
		add("2", "已经完本", "5");
		add("2", "情节展开", "2");
	}

	private int add(String type, String name, String value) {
		for (int i = 0; i < conditions.size(); i++) {
			String[] c = conditions.get(i);
			if (c[0].equals(type) && c[2].equals(value)) {
				return i;
			}
		}
		conditions.add(new String[] { type, name, value });
		checked.add(Boolean.FALSE);
		return conditions.size() - 1;
	}

	final void check(String type, String name, String value) {
		if (value != null) {
			checked.set(add(type, name != null ? name : value, value), Boolean.TRUE);
		}
	}

	/**
	 * The checked conditions as "type:value" joined by commas, e.g. "5:0a-1a-1,2:5".
	 */
	final String getQuery() {
		StringBuilder query = new StringBuilder();
		for (int i = 0; i < conditions.size(); i++) {
			if (checked.get(i)) {
				if (query.length() > 0) {
					query.append(',');
				}
				query.append(conditions.get(i)[0]).append(':').append(conditions.get(i)[2]);
			}
		}
		return query.toString();
	}

	/** Opens the condition panel, or applies it when already open. */
	final void applyFilter() {
		if (activity.conditionList.getVisibility() != View.VISIBLE) {
			refresh();
			return;
		}
		activity.conditionList.setVisibility(View.GONE);
		activity.filterButton.setText(getQuery().length() > 0 ? "重置" : "筛选");
		activity.loadBooks();
	}

	/** Unchecks every condition and shows the unfiltered books. */
	final void resetFilter() {
		for (int i = 0; i < checked.size(); i++) {
			checked.set(i, Boolean.FALSE);
		}
		notifyDataSetChanged();
		activity.conditionList.setVisibility(View.GONE);
		activity.filterButton.setText("筛选");
		activity.loadBooks();
	}

	/** Shows the condition panel with the current choices. */
	final void refresh() {
		notifyDataSetChanged();
		activity.conditionList.setVisibility(View.VISIBLE);
		activity.filterButton.setText("筛选");
	}

	@Override
	public int getCount() {
		return conditions.size();
	}

	@Override
	public Object getItem(int position) {
		return conditions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
				: activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
		row.setText(conditions.get(position)[1]);
		row.setChecked(checked.get(position));
		return row;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		checked.set(position, !checked.get(position));
		notifyDataSetChanged();
	}
}
