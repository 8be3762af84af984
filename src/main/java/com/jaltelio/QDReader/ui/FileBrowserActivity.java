/*
 * Lists folders and .txt, .umd, .epub and .chm files, starting at external storage, and lets the
 * user add each file to or remove it from the local bookshelf, or scan the whole storage tree for
 * such files. populateList rebuilds fileItems and a fresh adapter from one directory listing.
 * refreshButtons chooses between leaving scan results, browsing and starting a ScanThread, based
 * on scanResultMode and scanState. scanFile walks the tree and posts each folder path and each
 * found book to scanHandler as messages. addedPaths mirrors the shelf's file paths, and
 * toggleBookshelf consults it to choose between removing and importing.
 */
package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookShelfHelper;
import com.jaltelio.QDReader.model.FileItem;
import com.jaltelio.QDReader_C6080.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

public class FileBrowserActivity extends BaseActivity {
	TextView pathText;
	ListView fileListView;
	Button scanButton, backButton;
	/**
	 * 0 means browsing and 1 means a scan was started; onKeyDown sets it back to 0 to return to
	 * browsing.
	 */
	int scanState = 0;
	ArrayList fileItems;
	public FileListAdapter fileAdapter;
	public File currentDir;
	public int categoryId = 0;
	/**
	 * File paths of the books already on the logged-in user's shelf, loaded once in onCreate and
	 * kept in step by toggleBookshelf.
	 */
	public ArrayList addedPaths;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.filebrowser);
		// Becomes -1 when the caller passed no category.
		categoryId = this.getIntent().getIntExtra("categoryId", -1);
		pathText = (TextView) findViewById(R.id.filepath);
		fileListView = (ListView) findViewById(R.id.localfilelist);
		scanButton = (Button) findViewById(R.id.btnSearchFiles);
		backButton = (Button) findViewById(R.id.btnBack);
		addedPaths = new ArrayList();
		// The books are loaded only to collect their paths; the sort order comes from the stored
		// setting, defaulting to most recently read first.
		String sort = SettingsStore.getString(getDataAccess(), "SettingSortField", "LastReadTime desc");
		ArrayList list = getDataAccess().loadBooks(false, sort,application.getLoginUserId());
		for(int i = 0; i < list.size(); i++){
			addedPaths.add(((BookItem) list.get(i)).filePath);
		}
		currentDir = android.os.Environment.getExternalStorageDirectory();

		fileListView.setOnItemClickListener(new FileItemClickListener(this));
		scanButton.setOnClickListener(new ScanButtonListener(this));
		backButton.setOnClickListener(new BackButtonListener(this));
		// With both flags at their starting values, this fills the list from the storage root.
		refreshButtons();
		
		// When the shelf has no books yet, a scan is started automatically.
		if(addedPaths == null || addedPaths.size() == 0)
		{
			scanHandler.post(new InitScanRunnable(this));
		}
	}

	/**
	 * Reads the flags in priority order. A set scanResultMode is consumed (cleared) and only
	 * relabels the button. Otherwise scanState 0 relists currentDir, and scanState 1 empties the
	 * list, jumps to the storage root and starts a background ScanThread.
	 */
	public final void refreshButtons() {
		if (scanResultMode)
		{
			scanButton.setText("返回文件夹");
			scanResultMode = false;
		}
		else if (scanState == 0) {
			scanButton.setText("扫描文件");
			if (currentDir.isDirectory())
				populateList(currentDir.listFiles());
		} else if (scanState == 1) {
			scanButton.setText("停止扫描");
			// Replaces the list with an empty one and notifies the adapter that an earlier
			// populateList call created.
			fileItems = new ArrayList();
			fileAdapter.notifyDataSetChanged();
			// The scan always starts from the storage root, whatever folder was open.
			currentDir = android.os.Environment.getExternalStorageDirectory();
			new Thread(new ScanThread(this)).start();
		}
	}
	
	/**
	 * Flips one file's shelf membership. A path already in addedPaths is deleted from the shelf if
	 * the store still has a book for it, and its box is unchecked either way. Any other path is
	 * imported into shelfId and checked. Returns true in every case.
	 */
	static boolean toggleBookshelf(FileBrowserActivity b, String path, CheckBox check,int shelfId) {
		if (b.addedPaths.contains(path)) {
			BookItem bi = b.getDataAccess().getBookByPath(path);
			if (bi != null) {
				ArrayList deletebooks = new ArrayList();
				deletebooks.add(bi);
				BookShelfHelper.deleteBooks(deletebooks, b.getDataAccess());
				b.addedPaths.remove(path);
				b.toastHelper.show(b, "已从本地书架移除", Toast.LENGTH_SHORT);
			}
			check.setChecked(false);
			check.setButtonDrawable(R.drawable.unchecked);
		} else {
			BookShelfHelper.importLocalBook(path, shelfId, b.getDataAccess());
			b.addedPaths.add(path);
			b.toastHelper.show(b, "已添加至本地书架", Toast.LENGTH_SHORT);
			check.setChecked(true);
			check.setButtonDrawable(R.drawable.checked);
		}
		return true;
	}

	static void showFiles(FileBrowserActivity b, File[] contents) {
		b.populateList(contents);
	}

	/**
	 * Builds the visible list: a parent-folder entry of type 0 with no path, then folders as type
	 * 1, then books matched by case-insensitive extension as types 2 to 5 (txt, umd, epub, chm).
	 * Other files are dropped. A null listing, as for an unreadable folder, leaves only the parent
	 * entry and skips sorting.
	 */
	private void populateList(File[] contents) {
		fileItems = new ArrayList();
		FileItem item;
		item = new FileItem();
		item.name = "上一层";
		item.type = 0;
		fileItems.add(item);
		if (contents != null) {
			DecimalFormat df = new DecimalFormat("#0.0");
			for (int i = 0; i < contents.length; i++) {

				File f = contents[i];
				if (f.isDirectory()) {
					item = new FileItem();
					item.type = 1;
					item.name = f.getName();
					item.path = f.getAbsolutePath();
					fileItems.add(item);
				} else if (f.getName().toLowerCase().endsWith(".txt")) {
					item = new FileItem();
					item.type = 2;
					item.name = f.getName();
					item.path = f.getAbsolutePath();
					// Size in kilobytes with one decimal: 1536 bytes gives 1.5 and the text
					// "1.5k", and an empty file shows "0.0k".
					double sizeK = f.length() * 1.0 / 1024;
					item.sizeText = df.format(sizeK) + "k";
					fileItems.add(item);
				} else if (f.getName().toLowerCase().endsWith(".umd")) {
					item = new FileItem();
					item.type = 3;
					item.name = f.getName();
					item.path = f.getAbsolutePath();
					double sizeK = f.length() * 1.0 / 1024;
					item.sizeText = df.format(sizeK) + "k";
					fileItems.add(item);
				} else if (f.getName().toLowerCase().endsWith(".epub")) {
					item = new FileItem();
					item.type = 4;
					item.name = f.getName();
					item.path = f.getAbsolutePath();
					double sizeK = f.length() * 1.0 / 1024;
					item.sizeText = df.format(sizeK) + "k";
					fileItems.add(item);
				} else if (f.getName().toLowerCase().endsWith(".chm")) {
					item = new FileItem();
					item.type = 5;
					item.name = f.getName();
					item.path = f.getAbsolutePath();
					double sizeK = f.length() * 1.0 / 1024;
					item.sizeText = df.format(sizeK) + "k";
					fileItems.add(item);
				}
			}
			// The parent entry is sorted along with the rest, so FileComparator decides where it
			// ends up.
			Collections.sort(fileItems, new FileComparator(this));
		}
		// A new adapter is made on every call instead of refreshing the old one.
		fileAdapter = new FileListAdapter(this, this);
		fileListView.setAdapter(fileAdapter);
		pathText.setText("路径:" + currentDir.getAbsolutePath());
	}

	static boolean goToParentOf(FileBrowserActivity b) {
		return b.goToParent();
	}

	/**
	 * Returns false at the filesystem root, which makes the back key close the activity. If the
	 * parent is not a directory, currentDir has still moved to it before false is returned.
	 */
	private boolean goToParent() {
		if (currentDir.getParent() != null) {
			currentDir = new File(currentDir.getParent());
			if (currentDir.isDirectory()) {
				populateList(currentDir.listFiles());
				return true;
			}
		}

		return false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves the deepest state first. It leaves scan results, or else stops a scan by
		// resetting scanState, or else climbs one folder, and it closes the activity only when
		// there is no parent.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(scanResultMode)
				refreshButtons();
			else if (scanState == 1) {
				// The scan reset currentDir to the storage root, so stopping it lists the root.
				scanState = 0;
				refreshButtons();
			} else {
				if (!goToParent())
					finish();
			}

			// Back is always consumed; other keys return false.
			return true;
		}
		return false;
	}
	
	/**
	 * Created during construction, before onCreate runs, so it already exists when onCreate posts
	 * to it.
	 */
	Handler scanHandler = new ScanHandler(this);

	/**
	 * Walks the tree depth-first by recursion and checks scanResultMode on every call, so clearing
	 * that flag ends the walk at the next file. Each folder sends message 2 with its path before
	 * its children are visited. Each book file sends message 0 with a FileItem that has the same
	 * types and size text as populateList. Other files send nothing.
	 */
	public final void scanFile(File f) {
		if (!scanResultMode)
			return;
		if(f.isDirectory())
		{
			Message msg = new Message();
			msg.what = 2;
			msg.obj = f.getAbsolutePath();
			scanHandler.sendMessage(msg);
			File[] subFiles = f.listFiles();
			// listFiles gives null for folders that cannot be read; those folders are skipped.
			if(subFiles != null)
			{
				for(File subfile:subFiles)
					scanFile(subfile);
			}
		}
		else if (f.getName().toLowerCase().endsWith(".txt")) {
			DecimalFormat df = new DecimalFormat("#0.0");
			FileItem item = new FileItem();
			item.type = 2;
			item.name = f.getName();
			item.path = f.getAbsolutePath();
			double sizeK = f.length() * 1.0 / 1024;
			item.sizeText = df.format(sizeK) + "k";
			Message msg = new Message();
			msg.what = 0;
			msg.obj = item;
			scanHandler.sendMessage(msg);
		} else if (f.getName().toLowerCase().endsWith(".umd")) {
			DecimalFormat df = new DecimalFormat("#0.0");
			FileItem item = new FileItem();
			item.type = 3;
			item.name = f.getName();
			item.path = f.getAbsolutePath();
			double sizeK = f.length() * 1.0 / 1024;
			item.sizeText = df.format(sizeK) + "k";
			Message msg = new Message();
			msg.what = 0;
			msg.obj = item;
			scanHandler.sendMessage(msg);
		} else if (f.getName().toLowerCase().endsWith(".epub")) {
			DecimalFormat df = new DecimalFormat("#0.0");
			FileItem item = new FileItem();
			item.type = 4;
			item.name = f.getName();
			item.path = f.getAbsolutePath();
			double sizeK = f.length() * 1.0 / 1024;
			item.sizeText = df.format(sizeK) + "k";
			Message msg = new Message();
			msg.what = 0;
			msg.obj = item;
			scanHandler.sendMessage(msg);
		}  else if (f.getName().toLowerCase().endsWith(".chm")) {
			DecimalFormat df = new DecimalFormat("#0.0");
			FileItem item = new FileItem();
			item.type = 5;
			item.name = f.getName();
			item.path = f.getAbsolutePath();
			double sizeK = f.length() * 1.0 / 1024;
			item.sizeText = df.format(sizeK) + "k";
			Message msg = new Message();
			msg.what = 0;
			msg.obj = item;
			scanHandler.sendMessage(msg);
		}
	}
	
	// true while a recursive scan is running; cleared to stop it
	boolean scanResultMode = false;
}
