package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.DataStore;
import com.jaltelio.QDReader.model.BookCategory;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;

/**
 * Manages the shelf's categories: lists them with their book counts and, in edit mode, renames
 * (the edit box, on losing focus) or deletes them (their books go back to category 0).
 */
public class BookShelfManager extends BaseActivity implements View.OnClickListener {

	ArrayList<BookCategory> categories = new ArrayList<BookCategory>();
	ArrayList<BookItem> bookList;
	DataStore dataHelper;
	private LayoutInflater inflater;
	private boolean editMode;
	private BookShelfAdapter adapter;
	private Button editButton;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				showCategories();
			}
		}
	};

	static LayoutInflater getInflater(BookShelfManager manager) {
		return manager.inflater;
	}

	static boolean isEditMode(BookShelfManager manager) {
		return manager.editMode;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookshelf_manager);
		inflater = LayoutInflater.from(this);
		dataHelper = getDataAccess();
		adapter = new BookShelfAdapter(this);
		((ListView) findViewById(R.id.shelf_category_list)).setAdapter(adapter);
		editButton = (Button) findViewById(R.id.shelf_category_edit);
		editButton.setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
		reload();
	}

	final void reload() {
		runTask(new BookShelfLoader(this));
	}

	/**
	 * Rebuilds the category list from the store and counts each category's books in bookList.
	 */
	final void showCategories() {
		categories.clear();
		ArrayList stored = dataHelper.getCategories();
		for (Object o : stored) {
			BookCategory category = (BookCategory) o;
			category.count = 0;
			if (bookList != null) {
				for (BookItem book : bookList) {
					if (book.categoryId == category.categoryId) {
						category.count++;
					}
				}
			}
			categories.add(category);
		}
		adapter.notifyDataSetChanged();
	}

	final void renameCategory(BookCategory category, String name) {
		category.name = name;
		dataHelper.updateCategory(category);
		Toast.makeText(this, "已修改", Toast.LENGTH_SHORT).show();
	}

	final void deleteCategory(BookCategory category) {
		if (bookList != null) {
			for (BookItem book : bookList) {
				if (book.categoryId == category.categoryId) {
					book.categoryId = 0;
					dataHelper.updateBook(book);
				}
			}
		}
		dataHelper.deleteCategory(category.categoryId);
		reload();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
		} else if (v.getId() == R.id.shelf_category_edit) {
			// Leaving edit mode takes focus from the row being edited, which saves its name.
			if (editMode && getCurrentFocus() != null) {
				getCurrentFocus().clearFocus();
			}
			editMode = !editMode;
			editButton.setText(editMode ? "完成" : "编辑");
			adapter.notifyDataSetChanged();
		}
	}
}
