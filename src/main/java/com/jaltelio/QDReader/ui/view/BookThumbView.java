/*
 * Shows one shelf book as a cover thumbnail with its name, type, new-chapter marker, download
 * progress and an edit-mode selection overlay. The constructor inflates and sizes the item once
 * and attaches the click and long-click listeners, which read the book and selection fields.
 * bindBook fills the children from a BookItem and the shared selection state. showDownloadProgress
 * must run after it, because its status text replaces the name that bindBook sets.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.service.download.DownloadRequest;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C6080.R;

public final class BookThumbView extends RelativeLayout
{
  BaseActivity activity;
  public ImageView coverImage;
  LayoutInflater inflater;
  /**
   * Set only by bindBook, so the click listeners see null until the first bind.
   */
  BookItem book;
  RelativeLayout itemView;
  public TextView nameText;
  public TextView typeText;
  public ProgressBar progressBar;
  public ImageView newIcon;
  /**
   * Shared selection owner: its editing flag and selectedBooks decide the overlay drawn here and
   * what a tap does.
   */
  BookGroupLayout selection;
  public View editMask;
  public ImageView selectIcon;

  public BookThumbView(BaseActivity activity, BookGroupLayout selection)
  {
    super(activity);
    this.activity = activity;
    this.selection = selection;
    setGravity(Gravity.CENTER_HORIZONTAL);
    // Only a 25 dp bottom padding is added, spacing stacked rows.
    setPadding(0, this.activity.dpToPx(0.0F), 0, this.activity.dpToPx(25.0F));
    this.inflater = LayoutInflater.from(this.activity);
    this.itemView = ((RelativeLayout)this.inflater.inflate(R.layout.booksview_thumbitem, null));
    this.coverImage = ((ImageView)this.itemView.findViewById(R.id.bookListIcon));
    this.nameText = ((TextView)this.itemView.findViewById(R.id.txtBookName));
    this.progressBar = ((ProgressBar)this.itemView.findViewById(R.id.downloadprogress));
    this.typeText = ((TextView)this.itemView.findViewById(R.id.txtBookType));
    this.newIcon = ((ImageView)this.itemView.findViewById(R.id.bookNewIcon));
    this.editMask = this.itemView.findViewById(R.id.v3_thumb_editmask);
    this.selectIcon = ((ImageView)this.itemView.findViewById(R.id.v3_thumb_select));
    int i;
    int j;
    // HD mode gives a 120x150 dp cover, otherwise 80x100 dp; the cover and the inflated item get
    // the same size so they line up.
    if (this.activity.isHdMode())
    {
      i = this.activity.dpToPx(120.0F);
      j = this.activity.dpToPx(150.0F);
    }
    else
    {
      i = this.activity.dpToPx(80.0F);
      j = this.activity.dpToPx(100.0F);
    }
    this.coverImage.setLayoutParams(new RelativeLayout.LayoutParams(i, j));
    addView(this.itemView, new ViewGroup.LayoutParams(i, j));
    setBackgroundResource(R.drawable.thumbitem);
    setOnClickListener(new ThumbClickListener(this));
    setOnLongClickListener(new ThumbLongClickListener(this));
  }

  public final void bindBook(BookItem book)
  {
    this.book = book;
    // The name loses everything from its last dot on, so "story.txt" becomes "story" and "a.b.txt"
    // becomes "a.b"; a name without a dot is shown unchanged.
    String str1 = this.book.name;
    String str2 = this.book.name.contains(".")
        ? this.book.name.substring(0, this.book.name.lastIndexOf(".")) : str1;
    this.nameText.setText(str2);
    this.typeText.setText(this.book.type.toUpperCase());
    // An empty or null path falls back to the default cover drawable.
    if ((this.book.coverPath != null) && (this.book.coverPath.length() > 0))
      this.coverImage.setImageBitmap(BitmapFactory.decodeFile(this.book.coverPath));
    else
      this.coverImage.setImageResource(R.drawable.defaultcover2);
    if (this.book.newChapterCount > 0)
      this.newIcon.setVisibility(View.VISIBLE);
    else
      this.newIcon.setVisibility(View.GONE);
    if (selection.isEditing())
    {
      this.editMask.setVisibility(View.VISIBLE);
      this.selectIcon.setVisibility(View.VISIBLE);
      if (selection.selectedBooks.contains(this.book))
      {
        // mutate() gives this view its own drawable state, so the alpha (200 of 255 when selected,
        // 100 otherwise) does not change other thumbs sharing the background.
        this.editMask.getBackground().mutate().setAlpha(200);
        this.selectIcon.setImageResource(R.drawable.v3_thumb_editmask_selected);
        return;
      }
      this.editMask.getBackground().mutate().setAlpha(100);
      this.selectIcon.setImageResource(R.drawable.v3_thumb_editmask_unselected);
      return;
    }
    this.editMask.setVisibility(View.GONE);
    this.selectIcon.setVisibility(View.GONE);
  }

  public final void showDownloadProgress(DownloadRequest request)
  {
    // Hiding first means a null request, meaning no download, leaves the bar hidden.
    this.progressBar.setVisibility(View.GONE);
    if (request != null)
    {
      this.progressBar.setVisibility(View.VISIBLE);
      this.progressBar.setProgress(request.progress);
      // States 1 and 2 show the same text, and any other state shows the chapter download text.
      if (request.state == 0)
      {
        this.nameText.setText("排队中...");
        return;
      }
      if (request.state == 1)
      {
        this.nameText.setText("正在下载章节列表...");
        return;
      }
      if (request.state == 2)
      {
        this.nameText.setText("正在下载章节列表...");
        return;
      }
      this.nameText.setText("正在下载章节...");
    }
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected final void dispatchDraw(Canvas paramCanvas)
  {
    super.dispatchDraw(paramCanvas);
  }
}
