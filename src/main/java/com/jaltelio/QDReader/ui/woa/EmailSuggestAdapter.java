/*
 * Offers email completions for the login form. The array holds domain suffixes, and each item is
 * built from the text currently typed in the activity's emailEdit field, so an item's text follows
 * the live input rather than the stored array alone.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.jaltelio.QDReader_C6080.R;

public final class EmailSuggestAdapter extends ArrayAdapter
{

    public EmailSuggestAdapter(LoginActivity loginactivity, Context context, String as[])
    {
        super(context, R.layout.login_dropdown, as);
        activity = loginactivity;
        suffixes = as;
    }

    static LoginActivity getActivity(EmailSuggestAdapter adapter)
    {
        return adapter.activity;
    }

    @Override
    public final Filter getFilter()
    {
        // Built on first request and reused for every later call.
        if(filter == null)
            filter = new EmailDomainFilter(this, (byte)0);
        return filter;
    }

    @Override
    public final Object getItem(int i)
    {
        // Text without "@" comes back exactly as typed, whatever i is. For "ann@q", only "ann" is
        // kept before the suffix.
        String s = activity.emailEdit.getText().toString();
        String s1;
        // Keep the typed local part and append the suggested domain suffix
        if(s.indexOf("@") >= 0)
        {
            s1 = s.substring(0, s.indexOf("@"));
            s = (new StringBuilder(String.valueOf(s1))).append(suffixes[i]).toString();
        }
        return s;
    }

    EmailDomainFilter filter;
    final LoginActivity activity;
    String suffixes[];
}
