/*
 * Fills a search-result header with an author's details taken from a JSON object and lets the
 * reader expand or collapse the author's resume. The constructors inflate the header layout and
 * look up its child views once. bindData then writes each field it finds in the JSON.
 * ResumeToggleListener, attached to the expand button, rereads the same data and updates the same
 * views to switch between the short and the full resume, which is why data, descriptionText,
 * expandButton and otherContentLayout are package-visible.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.v3.SearchMainActivity;
import com.jaltelio.QDReader_C6080.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class BigSearchHeaderView extends LinearLayout
{
  TextView authorNameText;
  SearchMainActivity activity;
  LinearLayout aladdinLayout;
  JSONArray bookList = null;
  ImageView coverImage;
  JSONObject data = null;
  TextView descriptionText;
  Button expandButton;
  TextView followersText;
  LinearLayout headerLayout;
  private com.jaltelio.QDReader.core.CustomImageLoader imageLoader;
  /**
   * Field initializers run before the constructor body, so this listener already exists when
   * initViews attaches it to the expand button.
   */
  private View.OnClickListener expandListener = new ResumeToggleListener(this);
  TextView locationText;
  LinearLayout otherContentLayout;
  TextView reviewText;
  TextView worksText;

  public BigSearchHeaderView(Context paramContext)
  {
    super(paramContext);
    // The context must be a SearchMainActivity; any other context makes this cast throw
    // ClassCastException.
    this.activity = ((SearchMainActivity)paramContext);
    this.imageLoader = new com.jaltelio.QDReader.core.CustomImageLoader(this.activity);
    initViews();
  }

  public BigSearchHeaderView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.activity = ((SearchMainActivity)paramContext);
    this.imageLoader = new com.jaltelio.QDReader.core.CustomImageLoader(this.activity);
    initViews();
  }

  /**
   * Package-level entry to truncate, used by ResumeToggleListener when it collapses the resume.
   */
  static String truncateResume(String paramString)
  {
    return truncate(paramString);
  }

  private static String truncate(String paramString)
  {
    String str = paramString;
    // A string over 30 characters becomes its first 30 plus "...", so a 45-character resume shows
    // 33 characters; exactly 30 is returned unchanged, and null throws NullPointerException.
    if (paramString.length() > 30)
      str = paramString.substring(0, 30) + "...";
    return str;
  }

  private void initViews()
  {
    // The layout is inflated without a parent and then added as this view's only child, so every
    // later findViewById searches inside it.
    this.headerLayout = ((LinearLayout)LayoutInflater.from(this.activity).inflate(R.layout.big_search_headerview, null));
    addView(this.headerLayout);
    this.aladdinLayout = ((LinearLayout)this.headerLayout.findViewById(R.id.search_aladdin_layout));
    this.otherContentLayout = ((LinearLayout)this.headerLayout.findViewById(R.id.bigSearch_header_othercontent_layout));
    this.coverImage = ((ImageView)this.headerLayout.findViewById(R.id.big_search_cover_img));
    this.authorNameText = ((TextView)this.headerLayout.findViewById(R.id.author_name));
    this.locationText = ((TextView)this.headerLayout.findViewById(R.id.location_txt));
    this.followersText = ((TextView)this.headerLayout.findViewById(R.id.followersCount_txt));
    this.descriptionText = ((TextView)this.headerLayout.findViewById(R.id.bigSearch_description_text));
    this.expandButton = ((Button)this.headerLayout.findViewById(R.id.bigSearch_description_extend));
    this.reviewText = ((TextView)this.headerLayout.findViewById(R.id.lastest_book_review));
    this.worksText = ((TextView)this.headerLayout.findViewById(R.id.works_list_txt));
    this.expandButton.setOnClickListener(this.expandListener);
  }

  public final void bindData(JSONObject paramJSONObject)
  {
    this.data = paramJSONObject;
    try
    {
      this.aladdinLayout.setVisibility(View.VISIBLE);
      // Each field is written only when its key is present, so a missing key leaves what the view
      // showed before, such as text from an earlier bind. A null object gets the default cover and
      // nothing else.
      if ((this.data != null) && (this.data.has("AuthorImageUrl")))
      {
        String str4 = this.data.getString("AuthorImageUrl");
        this.imageLoader.loadImage(str4, this.coverImage);
      }
      else
      {
        this.coverImage.setImageResource(R.drawable.defaultcover);
      }
      if ((this.data != null) && (this.data.has("AuthorName")))
      {
        String str3 = this.data.getString("AuthorName");
        this.authorNameText.setText(str3);
      }
      if ((this.data != null) && (this.data.has("AuthorFrom")))
        this.locationText.setText(Html.fromHtml("所在地:<font color='#666666'>" + this.data.getString("AuthorFrom") + "</font>"));
      if ((this.data != null) && (this.data.has("AuthorFansCount")))
        this.followersText.setText(Html.fromHtml("粉丝数:<font color='#666666'>" + this.data.getString("AuthorFansCount") + "</font>"));
      if ((this.data != null) && (this.data.has("AuthorResume")))
      {
        // Each "<br>" becomes "\r\n" before truncation, so a line break counts as two of the 30
        // characters kept.
        String str2 = this.data.getString("AuthorResume").replaceAll("<br>", "\r\n");
        this.descriptionText.setText(Html.fromHtml("个人简介:<font color='#666666'>" + truncate(str2) + "</font>"));
      }
      if ((this.data != null) && (this.data.has("BookReview")))
      {
        String str1 = this.data.getString("BookReview").replaceAll("<br>", "\r\n");
        this.reviewText.setText(Html.fromHtml("最新书评:<font color='#666666'>" + str1 + "</font>"));
      }
      if ((this.data != null) && (this.data.has("ListBookInfo")))
      {
        this.bookList = this.data.getJSONArray("ListBookInfo");
        StringBuffer localStringBuffer = new StringBuffer();
        // Joins names as 《A》 、《B》 、《C》: the separator follows every entry except the last, so one
        // book gives 《A》 alone and an empty array leaves the list after the label empty.
        for (int i = 0; i < this.bookList.length(); i++)
        {
          if ((this.bookList != null) && (this.bookList.length() > 0))
          {
            String str5 = ((JSONObject)this.bookList.get(i)).getString("BookName");
            localStringBuffer.append("《");
            localStringBuffer.append(str5);
            localStringBuffer.append("》");
            if (i != -1 + this.bookList.length())
              localStringBuffer.append(" 、");
          }
        }
        this.worksText.setText(Html.fromHtml("作品列表:<font color='#666666'>" + localStringBuffer.toString() + "</font>"));
        return;
      }
    }
    catch (Exception localException)
    {
      // Fields are set in order, so an error such as a book entry without BookName stops binding
      // there: fields already written keep their new values and the works list keeps its old text.
      localException.printStackTrace();
    }
  }
}
