/*
 * Feeds a grouped list of books for ChannelActivity. Group titles come from the activity's
 * freeJson array, and each group's books come from the inner array at the same index of
 * bookListJsonCache. Both arrays are read from the activity on every call and never copied, so if
 * the activity replaces them, the next layout pass shows the new data. Each book row is bound from
 * whatever keys its JSON object has, reusing a BookItemHolder kept as the view tag. Clicks on the
 * row and on its add button go to listener objects built around that object.
 */
package com.jaltelio.QDReader.ui.v3;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.ui.view.GroupedListAdapter;
import com.jaltelio.QDReader.util.TextHelper;
import com.jaltelio.QDReader_C6080.R;

import org.json.JSONException;
import org.json.JSONObject;

final class ChannelListAdapter extends GroupedListAdapter
{
    final ChannelActivity channelActivity;
    boolean isHdSetting;

    static ChannelActivity getChannelActivity(ChannelListAdapter channellistadapter)
    {
        return channellistadapter.channelActivity;
    }

    public ChannelListAdapter(ChannelActivity channelactivity)
    {
        super();
        channelActivity = channelactivity;
        // True only when the stored SettingHD value equals 1, ignoring case, with 0 as the
        // default. It is read once here, so a later change to the setting does not reach this
        // adapter.
        isHdSetting = SettingsStore.getString(channelActivity.getDataAccess(), "SettingHD", "0").equalsIgnoreCase("1");
    }

    /**
     * The second index picks the inner array of bookListJsonCache and the first picks the book
     * within it, so getBookObject(2, 0) reads element 2 of array 0. A missing array or entry, or a
     * value that is not an object, is logged and gives null.
     */
    private JSONObject getBookObject(int i, int j)
    {
        Object obj;
label0:
        {
            try
            {
                obj = channelActivity.bookListJsonCache.getJSONArray(j).getJSONObject(i);
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
                obj = null;
                break label0;
            }
            return ((JSONObject) (obj));
        }
        return ((JSONObject) (obj));
    }

    /**
     * Returns the freeJson entry at i cast to String, or logs and returns null when the index has
     * no entry.
     */
    private String getGroupTitle(int i)
    {
        Object obj;
label0:
        {
            try
            {
                obj = (String)channelActivity.freeJson.get(i);
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
                obj = null;
                break label0;
            }
            return ((String) (obj));
        }
        return ((String) (obj));
    }

    /**
     * When getBookObject finds no object for the indexes, this returns null and binds nothing.
     * Otherwise each optional part of the row is shown or hidden on every call, because a recycled
     * view still carries the state of the book it showed before.
     */
    private View bindBookView(int i, int j, View view)
    {
        View view1 = null;
        JSONObject jsonobject = getBookObject(i, j);
        if (jsonobject != null)
        {
            BookItemHolder holder;
            if (view == null)
            {
                view1 = channelActivity.layoutInflater.inflate(R.layout.bookstore_booklist_item, null);
                holder = new BookItemHolder(this);
                holder.coverView = (ImageView)view1.findViewById(R.id.bookstore_booklist_item_cover);
                holder.nameView = (TextView)view1.findViewById(R.id.bookstore_booklist_item_name);
                holder.authorView = (TextView)view1.findViewById(R.id.bookstore_booklist_item_author);
                holder.chapterView = (TextView)view1.findViewById(R.id.bookstore_booklist_item_chapter);
                holder.timeView = (TextView)view1.findViewById(R.id.bookstore_booklist_item_time);
                holder.extraView = (TextView)view1.findViewById(R.id.bookstore_booklist_item_extra);
                holder.indexView = (TextView)view1.findViewById(R.id.bookstore_booklist_item_index);
                holder.wordCountView = (TextView)view1.findViewById(R.id.bookstore_booklist_item_wordcount);
                holder.unitCountView = (TextView)view1.findViewById(R.id.bookstore_booklist_item_unitCount);
                holder.unitSaleCountView = (TextView)view1.findViewById(R.id.bookstore_booklist_item_unitSaleCount);
                holder.addBookButton = (ImageView)view1.findViewById(R.id.add_book);
                holder.lastLayout = (LinearLayout)view1.findViewById(R.id.last_layout);
                holder.unitBuyIcon = (ImageView)view1.findViewById(R.id.hui);
                int width;
                int height;
                if (isHdSetting)
                {
                    width = channelActivity.dpToPx(120F);
                    height = channelActivity.dpToPx(150F);
                    holder.nameView.setTextSize(20F);
                    holder.authorView.setTextSize(18F);
                    holder.chapterView.setTextSize(16F);
                } else
                {
                    width = channelActivity.dpToPx(48F);
                    height = channelActivity.dpToPx(60F);
                    holder.nameView.setTextSize(17F);
                    holder.authorView.setTextSize(14F);
                    holder.chapterView.setTextSize(12F);
                }
                holder.coverView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
                view1.setTag(holder);
            } else
            {
                holder = (BookItemHolder)view.getTag();
                view1 = view;
            }
            // Any exception in this block, such as a JSONException from getString or getInt on a
            // missing key, is logged and stops the binding at that step. The click listeners below
            // are still attached.
            try
            {
                if (jsonobject.has("AuthorName"))
                {
                    holder.authorView.setVisibility(View.VISIBLE);
                    holder.authorView.setText("\u4f5c\u8005: " + jsonobject.getString("AuthorName"));
                } else
                {
                    holder.authorView.setVisibility(View.GONE);
                }
                // The chapter and time lines are made visible again because an earlier bind of the
                // same recycled view may have hidden them.
                holder.chapterView.setVisibility(View.VISIBLE);
                holder.timeView.setVisibility(View.VISIBLE);
                // Review lists show the review count in place of the author and chapter info
                if (jsonobject.has("ReviewPostCnt"))
                {
                    holder.authorView.setText("\u8bc4\u8bba\u6570\uff1a" + jsonobject.getString("ReviewPostCnt"));
                    holder.chapterView.setVisibility(View.GONE);
                    holder.timeView.setVisibility(View.GONE);
                }
                // A book with neither CategoryName nor BookName hides the author line even when
                // AuthorName was set above, and its name view keeps whatever text it already had.
                if (!jsonobject.has("CategoryName") && !jsonobject.has("BookName"))
                {
                    holder.authorView.setVisibility(View.GONE);
                } else
                {
                    if (jsonobject.has("CategoryName"))
                    {
                        jsonobject.has("BookName");
                    }
                    if (jsonobject.has("BookName"))
                    {
                        // The book name goes through TextHelper.truncate with a limit of 8.
                        holder.nameView.setText(TextHelper.truncate(jsonobject.getString("BookName"), 8));
                    }
                }
                // When neither chapter id is present, both the chapter and time lines are hidden.
                // Otherwise an absent id counts as 0 in the comparison below.
                if (!jsonobject.has("LastUpdateChapterID") && !jsonobject.has("LastVipUpdateChapterId"))
                {
                    holder.chapterView.setVisibility(View.GONE);
                    holder.timeView.setVisibility(View.GONE);
                } else
                {
                    int lastChapterId = jsonobject.has("LastUpdateChapterID") ? jsonobject.getInt("LastUpdateChapterID") : 0;
                    int lastVipChapterId = jsonobject.has("LastVipUpdateChapterId") ? jsonobject.getInt("LastVipUpdateChapterId") : 0;
                    // A Description that is present and not the literal text null takes priority.
                    // Otherwise the larger chapter id picks the free or the VIP latest chapter.
                    // For example, LastUpdateChapterID 120 against an absent VIP id (0) shows the
                    // free chapter, while equal ids fall through to the VIP branch.
                    if (jsonobject.has("Description") && !jsonobject.optString("Description").equals("null"))
                    {
                        holder.chapterView.setText(jsonobject.getString("Description"));
                    } else
                    if (lastChapterId > lastVipChapterId)
                    {
                        holder.chapterView.setText("\u6700\u65b0\uff1a" + jsonobject.getString("LastUpdateChapterName"));
                        long updateTime = jsonobject.getLong("LastChapterUpdateTime");
                        // When formatTime returns an empty string, the time line is cleared
                        // instead of showing the fixed prefix and suffix around nothing.
                        if (TextHelper.formatTime(updateTime).length() > 0)
                        {
                            holder.timeView.setText("  \u8fde\u8f7d\u4e2d  " + TextHelper.formatTime(updateTime) + "\u66f4\u65b0");
                        } else
                        {
                            holder.timeView.setText("");
                        }
                    } else
                    {
                        holder.chapterView.setText("\u6700\u65b0\uff1a" + jsonobject.getString("LastVipUpdateChapterName"));
                        long vipUpdateTime = jsonobject.getLong("LastVipChapterUpdateTime");
                        if (TextHelper.formatTime(vipUpdateTime).length() > 0)
                        {
                            holder.timeView.setText("  \u8fde\u8f7d\u4e2d  " + TextHelper.formatTime(vipUpdateTime) + "\u66f4\u65b0");
                        } else
                        {
                            holder.timeView.setText("");
                        }
                    }
                }
                // With noImageSetting on, the row gets the default cover and nothing is loaded.
                // Otherwise the cover is loaded by BookId into this row's ImageView.
                if (channelActivity.noImageSetting)
                {
                    holder.coverView.setImageResource(R.drawable.defaultcover);
                } else
                {
                    ChannelActivity.getDataManager(channelActivity).loadCover(jsonobject.getInt("BookId"), holder.coverView);
                }
                // The bottom layout is shown when ExtraName or WordsCount is present, even if
                // WordsCount is 0 and its own view is hidden below.
                if (!jsonobject.has("ExtraName") && !jsonobject.has("WordsCount"))
                {
                    holder.lastLayout.setVisibility(View.GONE);
                } else
                {
                    holder.lastLayout.setVisibility(View.VISIBLE);
                }
                if (jsonobject.has("ExtraName"))
                {
                    holder.extraView.setVisibility(View.VISIBLE);
                    holder.indexView.setVisibility(View.GONE);
                    // ExtraName and ExtraValue are joined with no separator. The index text is set
                    // to the one-based position i + 1, but its view stays hidden in both branches.
                    holder.extraView.setText(jsonobject.getString("ExtraName") + jsonobject.getString("ExtraValue"));
                    holder.indexView.setText(String.valueOf(i + 1));
                } else
                {
                    holder.extraView.setVisibility(View.GONE);
                    holder.indexView.setVisibility(View.GONE);
                }
                int wordsCount;
                // Because && short-circuits, the assignment runs only when the key exists. A count
                // of 0 or less hides the view.
                if (jsonobject.has("WordsCount") && (wordsCount = jsonobject.getInt("WordsCount")) > 0)
                {
                    holder.wordCountView.setVisibility(View.VISIBLE);
                    holder.wordCountView.setText(TextHelper.formatWordCount(wordsCount));
                } else
                {
                    holder.wordCountView.setVisibility(View.GONE);
                }
                // optInt returns 0 for an absent flag, so the icon shows only when a flag is
                // exactly 1. In that case the chapter line's text is replaced by a fixed coloured
                // HTML label, overriding the description or latest chapter set above.
                if (jsonobject.optInt("EnableBookUnitBuy") != 1 && jsonobject.optInt("EnableBookUnitLease") != 1)
                {
                    holder.unitBuyIcon.setVisibility(View.GONE);
                } else
                {
                    holder.chapterView.setText(Html.fromHtml("<font color='#b53322'>\u53ef\u5206\u518c\u79df\u8d41\u3001\u5206\u518c\u8d2d\u4e70</font>"));
                    holder.unitBuyIcon.setVisibility(View.VISIBLE);
                }
                if (jsonobject.has("UnitBuyCount"))
                {
                    holder.unitSaleCountView.setVisibility(View.VISIBLE);
                    holder.unitSaleCountView.setText("\u5df2\u9500\u552e" + jsonobject.getString("UnitBuyCount") + "\u672c");
                } else
                {
                    holder.unitSaleCountView.setVisibility(View.GONE);
                }
                if (jsonobject.has("UnitCount"))
                {
                    holder.unitCountView.setVisibility(View.VISIBLE);
                    holder.unitCountView.setText("\u5171" + jsonobject.getString("UnitCount") + "\u518c");
                } else
                {
                    holder.unitCountView.setVisibility(View.GONE);
                }
                // Padding is set after the background because setting a background drawable can
                // reset the view's padding. The 10 dp left and 5 dp top and bottom padding is
                // reapplied on every bind.
                view1.setBackgroundResource(R.drawable.listitembg);
                view1.setPadding(channelActivity.dpToPx(10F), channelActivity.dpToPx(5F), 0, channelActivity.dpToPx(5F));
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            // New listeners are made on every bind so that each one captures the JSON object of
            // the book now in the row, not the book a recycled view showed before.
            view1.setOnClickListener(new RecommendBookClickListener(this, jsonobject));
            ChannelBookMenuClickListener addbooktask = new ChannelBookMenuClickListener(this, jsonobject);
            holder.addBookButton.setOnClickListener(new RecommendMenuClickListener(this, addbooktask));
        }
        return view1;
    }

    @Override
    public final Object getChild(int i, int j)
    {
        return getBookObject(i, j);
    }

    @Override
    public final View getChildView(int i, int j, View view)
    {
        return bindBookView(i, j, view);
    }

    @Override
    public final int getChildrenCount(int i)
    {
        int j = 0;
        // A group counts as empty while either array is null or empty. An index with no inner
        // array is logged and also gives 0.
        if (channelActivity.bookListJsonCache != null && channelActivity.freeJson != null && channelActivity.bookListJsonCache.length() != 0 && channelActivity.freeJson.length() != 0)
        {
            try
            {
                j = channelActivity.bookListJsonCache.getJSONArray(i).length();
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        }
        return j;
    }

    @Override
    public final int getGroupCount()
    {
        // A null freeJson means no groups. The group count depends only on freeJson, not on
        // bookListJsonCache.
        int i;
        if (channelActivity.freeJson == null)
        {
            i = 0;
        } else
        {
            i = channelActivity.freeJson.length();
        }
        return i;
    }

    /**
     * obj must be a String title. A passed-in view is reused through its ChannelTextHolder tag.
     */
    @Override
    public final View getGroupView(Object obj, View view)
    {
        obj = (String)obj;
        ChannelTextHolder chargeinfoholder;
        if (view == null)
        {
            view = channelActivity.layoutInflater.inflate(R.layout.channel_title_new, null);
            chargeinfoholder = new ChannelTextHolder(this);
            chargeinfoholder.textView = (TextView)view.findViewById(R.id.group_title);
            view.setTag(chargeinfoholder);
        } else
        {
            chargeinfoholder = (ChannelTextHolder)view.getTag();
        }
        chargeinfoholder.textView.setText(((CharSequence) (obj)));
        return view;
    }

    @Override
    public final Object getItem(int i)
    {
        return getGroupTitle(i);
    }
}
