/*
 * Activity listing the user's books for batch actions. It reads the DisplayScreen extra and loads
 * books in the stored SettingSortField order for the logged-in user. Screen 0 shows the update and
 * delete buttons; any other screen shows delete and move. The listener classes receive this
 * activity and share bookList and selectedIndices. The delete and move methods check the selection
 * and open dialogs whose listeners do the work, while returnSelectedBooks sends the chosen ids and
 * names back as the result. onDestroy waits for any running worker thread.
 */
package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.BookCategory;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;

public class BatchBookActivity
  extends BaseActivity
{
  /**
   * 0 selects the update and delete buttons; any other value selects delete and move. The value
   * also picks the first argument passed to loadBooks.
   */
  int displayScreen;
  public ArrayList bookList;
  /**
   * Integer positions into bookList; returnSelectedBooks uses each one directly as an index.
   */
  public ArrayList selectedIndices;
  BatchBookAdapter adapter;
  Button backButton;
  Button selectAllButton;
  ListView bookListView;
  Button updateButton;
  Button deleteButton;
  Button moveButton;
  Thread workerThread;
  boolean pending = false;
  boolean allSelected = false;
  /**
   * Built on the first move and reused afterwards, so the category names and choice listener
   * always come from that first call.
   */
  AlertDialog.Builder moveDialogBuilder;
  Handler handler = new BatchBookHandler(this);
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(2048, 
      2048);
    setContentView(R.layout.batchbook);
    
    this.backButton = ((Button)findViewById(R.id.btnBack));
    this.selectAllButton = ((Button)findViewById(R.id.btnSelectAll));
    this.bookListView = ((ListView)findViewById(R.id.lstBooklist));
    this.updateButton = ((Button)findViewById(R.id.btnUpdate));
    this.deleteButton = ((Button)findViewById(R.id.btnDelete));
    this.moveButton = ((Button)findViewById(R.id.btnMove));
    
    Intent intent = getIntent();
    this.displayScreen = intent.getIntExtra("DisplayScreen", 0);
    
    this.backButton.setOnClickListener(new BackClickListener(this));
    this.selectAllButton.setOnClickListener(new SelectAllClickListener(this));
    // Sort clause passed to loadBooks, defaulting to the most recently read books first.
    String str = SettingsStore.getString(getDataAccess(), "SettingSortField", "LastReadTime desc");
	    
    if (this.displayScreen == 0)
    {
      this.deleteButton.setVisibility(View.VISIBLE);
      this.moveButton.setVisibility(View.GONE);
      this.updateButton.setVisibility(View.VISIBLE);
      this.bookList = getDataAccess().loadBooks(true, str, application.getLoginUserId());
    }
    else
    {
      this.deleteButton.setVisibility(View.VISIBLE);
      this.moveButton.setVisibility(View.VISIBLE);
      this.updateButton.setVisibility(View.GONE);
      this.bookList = getDataAccess().loadBooks(false, str, application.getLoginUserId());
    }
    // Created before the adapter and listeners that receive this activity, so they start with an
    // empty selection.
    this.selectedIndices = new ArrayList();
    this.adapter = new BatchBookAdapter(this, this);
    this.bookListView.setAdapter(this.adapter);
    this.bookListView.setOnItemClickListener(new ItemClickListener(this));
    
    this.updateButton.setOnClickListener(new UpdateClickListener(this));
    this.deleteButton.setOnClickListener(new DeleteClickListener(this));
    this.moveButton.setOnClickListener(new MoveClickListener(this));
  }
  
  /**
   * With nothing selected, a toast is shown instead. Otherwise, unless the activity is finishing,
   * a panel is built showing the selected count plus a checkbox. The checkbox is handed to the
   * confirm listener so its state can be read when the user confirms.
   */
  public final void showDeleteDialog()
  {
    if (this.selectedIndices.size() <= 0) {
      ToastHelper.show(this, getResources().getString(R.string.qingxuanzeyaoshanchudeshuji), 0);
    } else if (!isFinishing()) {
      
    	LinearLayout wrapper = new LinearLayout(this);
      wrapper.setOrientation(1);
      wrapper.setPadding(10, 10, 10, 10);
      
      TextView message = new TextView(this);
      message.setText("是否删除选中的" + this.selectedIndices.size() + "本书");
      message.setTextSize(18.0F);
      wrapper.addView(message);
      final CheckBox checkBox = new CheckBox(this);
      checkBox.setText("同时从网站书架中删除");
      wrapper.addView(checkBox);

      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("删除书籍");
      builder.setIcon(17301659);
      DeleteConfirmListener listener = new DeleteConfirmListener(this, checkBox);
      builder.setView(wrapper);
      builder.setPositiveButton("确认", listener);
      builder.setNegativeButton("取消", null);
      builder.show();
    }
  }
  
  /**
   * Needs a non-empty selection. Category names are built in list order, so a chosen position maps
   * back to the same entry in categories. The first item is preselected.
   */
  public final void showMoveDialog()
  {
    if (this.selectedIndices.size() > 0)
    {
      ArrayList categories = getDataAccess().getCategories();
      String[] categoryNames = new String[categories.size()];
      for (int i = 0; i < categories.size(); i++) {
        categoryNames[i] = ((BookCategory)categories.get(i)).name;
      }
      CategoryChoiceListener choiceListener = new CategoryChoiceListener(this, categories);
      if (this.moveDialogBuilder == null)
      {
        if (isFinishing()) {
          return;
        }
        this.moveDialogBuilder = new AlertDialog.Builder(this).setTitle("请选择分类").setIcon(17301659).setSingleChoiceItems(categoryNames, 0, choiceListener).setNegativeButton("取消", null);
      }
      this.moveDialogBuilder.show();
    }
    else
    {
      ToastHelper.show(this, getResources().getString(R.string.qingxuanzeninyaoyidongdeshuji), 0);
    }
  }
  
  /**
   * Builds parallel id and name arrays in selection order, sets them with result code -1, then
   * finishes. For example, selection [2,0] gives book 2 first, then book 0. An empty selection
   * shows a toast and leaves the activity open.
   */
  public final void returnSelectedBooks()
  {
    if (this.selectedIndices.size() > 0)
    {
      int[] bookIds = new int[this.selectedIndices.size()];
      String[] bookNames = new String[this.selectedIndices.size()];
      for (int i = 0; i < this.selectedIndices.size(); i++)
      {
    	  BookItem book = (BookItem)this.bookList.get(((Integer)this.selectedIndices.get(i)).intValue());
        bookIds[i] = book.bookId;
        bookNames[i] = book.name;
      }
      Intent intent = new Intent();
      intent.putExtra("QDBookIdArray", bookIds);
      intent.putExtra("QDBookNameArray", bookNames);
      setResult(-1, intent);
      finish();
    }
    else
    {
      ToastHelper.show(this, getResources().getString(R.string.qingxuanzeninyaogengxindeshuji), 0);
    }
  }
  
  @Override
  protected void onDestroy()
  {
    // Blocks until a running worker thread ends, so its work completes before the activity is torn
    // down.
    if ((this.workerThread != null) && (this.workerThread.isAlive())) {
      try
      {
        this.workerThread.join();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    super.onDestroy();
  }
}
