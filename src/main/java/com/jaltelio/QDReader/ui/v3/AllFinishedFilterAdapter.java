/*
 * Shows a fixed list of 13 genre labels for AllFinishedFifterActivity, one item per label. Each
 * getView call inflates a new item, sets its label, and shows or hides a check image from the
 * entry at the same position in the activity's sort items, so that list must have at least 13
 * entries in the same order. A click on an item goes to a SortItemClickListener, which gets this
 * adapter, the check image and the position.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C6080.R;

final class AllFinishedFilterAdapter extends BaseAdapter
{
    final AllFinishedFifterActivity activity;

    static AllFinishedFifterActivity getActivity(AllFinishedFilterAdapter allfinishedfilteradapter)
    {
        return allfinishedfilteradapter.activity;
    }

    private AllFinishedFilterAdapter(AllFinishedFifterActivity allfinishedfifteractivity)
    {
        super();
        genres = (new String[] {
            "\u7384\u5E7B", "\u5947\u5E7B", "\u6B66\u4FA0", "\u4ED9\u4FA0", "\u90FD\u5E02", "\u9752\u6625", "\u5386\u53F2", "\u519B\u4E8B", "\u6E38\u620F", "\u7ADE\u6280", 
            "\u79D1\u5E7B", "\u7075\u5F02", "\u5973\u751F"
        });
        activity = allfinishedfifteractivity;
    }

    /**
     * The byte argument is ignored, and this only forwards to the private constructor.
     */
    AllFinishedFilterAdapter(AllFinishedFifterActivity allfinishedfifteractivity, byte byte0)
    {
        this(allfinishedfifteractivity);
    }

    @Override
    public final int getCount()
    {
        return genres.length;
    }

    @Override
    public final Object getItem(int i)
    {
        return Integer.valueOf(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        view = AllFinishedFifterActivity.getInflater(activity).inflate(R.layout.bookstore_sort_popugridview_item, null);
        ((TextView)view.findViewById(R.id.sortNameText)).setText(genres[i]);
        ImageView imageview = (ImageView)view.findViewById(R.id.chechedImg);
        if (AllFinishedFifterActivity.getSortItems(activity).get(i).isChecked())
        {
            imageview.setVisibility(View.VISIBLE);
        } else
        {
            // INVISIBLE, rather than GONE, keeps the image's space in the layout when the item is
            // unchecked.
            imageview.setVisibility(View.INVISIBLE);
        }
        view.setOnClickListener(new SortItemClickListener(this, imageview, i));
        return view;
    }

    private String genres[];
}
