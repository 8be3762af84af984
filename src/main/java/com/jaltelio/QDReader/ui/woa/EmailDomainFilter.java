package com.jaltelio.QDReader.ui.woa;

import android.widget.Filter;

/**
 * The e-mail field's suggestion filter: once an "@" is typed every known domain is offered (the
 * adapter completes each row with the typed name); before that nothing is.
 */
final class EmailDomainFilter extends Filter {
	final EmailSuggestAdapter adapter;

	private EmailDomainFilter(EmailSuggestAdapter adapter) {
		this.adapter = adapter;
	}

	EmailDomainFilter(EmailSuggestAdapter adapter, byte unused) {
		this(adapter);
	}

	@Override
	protected final FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		boolean suggest = constraint != null && constraint.toString().indexOf('@') >= 0;
		results.values = adapter.suffixes;
		results.count = suggest ? adapter.suffixes.length : 0;
		return results;
	}

	@Override
	protected final void publishResults(CharSequence constraint, FilterResults results) {
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}

	@Override
	public final CharSequence convertResultToString(Object resultValue) {
		return resultValue == null ? "" : resultValue.toString();
	}
}
