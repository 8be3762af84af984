/*
 * List adapter that draws the owner's category items as one text row each, reading titles from
 * topList and styling the row at topList.currentIndex as selected. Rows are inflated once and
 * reused through a BookListItemHolder kept in the view's tag, so later calls only rebind the title
 * and the selection styling. getItem and getItemId return fixed values, so callers can work only
 * with positions.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.model.CategoryItem;
import com.jaltelio.QDReader_C6080.R;

final class CategoryAdapter extends BaseAdapter
{
    final BookListCategoryView owner;

    private CategoryAdapter(BookListCategoryView paramBookListCategoryView)
    {
        owner = paramBookListCategoryView;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    CategoryAdapter(BookListCategoryView paramBookListCategoryView, byte paramByte)
    {
        this(paramBookListCategoryView);
    }

    @Override
    public final int getCount()
    {
        // Requires topList and its categoryItems list to be non-null, because neither is checked
        // here.
        return owner.topList.categoryItems.size();
    }

    @Override
    public final Object getItem(int paramInt)
    {
        return null;
    }

    @Override
    public final long getItemId(int paramInt)
    {
        return 0L;
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        // A recycled row already carries its holder in the tag, so inflation and view lookups
        // happen only for new rows.
        if (paramView == null)
        {
            paramView = owner.inflater.inflate(R.layout.bookstore_category_item, null);
            BookListItemHolder localBookListItemHolder1 = new BookListItemHolder(owner, (byte)0);
            localBookListItemHolder1.titleView = ((TextView)paramView.findViewById(R.id.bookstore_category_item_name));
            localBookListItemHolder1.rootView = paramView.findViewById(R.id.bookstore_category_line);
            paramView.setTag(localBookListItemHolder1);
        }
        BookListItemHolder localBookListItemHolder2 = (BookListItemHolder)paramView.getTag();
        if ((owner.topList != null) && (owner.topList.categoryItems != null)) {
            // Any failure while reading or setting the title is printed, and the row keeps
            // whatever text it already had, such as a recycled row's old title.
            try
            {
                String str2 = ((CategoryItem)owner.topList.categoryItems.get(paramInt)).title;
                localBookListItemHolder2.titleView.setText(str2);
            }
            catch (Exception localException)
            {
                localException.printStackTrace();
            }
        }
        // The selected category is disabled and drawn without its divider line.
        if (owner.topList.currentIndex == paramInt)
        {
            paramView.setEnabled(false);
            // Both branches use opaque black text (-16777216 is 0xFF000000), so only enablement,
            // divider visibility and left padding mark the selection.
            localBookListItemHolder2.titleView.setTextColor(-16777216);
            localBookListItemHolder2.rootView.setVisibility(View.GONE);
            // Selected rows get a 5 dp left inset and others get 0; top and bottom stay 10 and 5
            // dp in both cases, converted to pixels by the activity.
            localBookListItemHolder2.titleView.setPadding(owner.activity.dpToPx(5.0F), owner.activity.dpToPx(10.0F), 0, owner.activity.dpToPx(5.0F));
        }
        else
        {
            paramView.setEnabled(true);
            localBookListItemHolder2.titleView.setTextColor(-16777216);
            localBookListItemHolder2.rootView.setVisibility(View.VISIBLE);
            localBookListItemHolder2.titleView.setPadding(owner.activity.dpToPx(0.0F), owner.activity.dpToPx(10.0F), 0, owner.activity.dpToPx(5.0F));
        }
        return paramView;
    }
}
