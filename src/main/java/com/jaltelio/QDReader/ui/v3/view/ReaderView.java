package com.jaltelio.QDReader.ui.v3.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.gesture.Gesture;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.Bookmark;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.Segment;
import com.jaltelio.QDReader.service.download.ChapterDownloadManager;
import com.jaltelio.QDReader.service.download.ChapterFileHelper;
import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader.ui.FontSettingPanel;
import com.jaltelio.QDReader.ui.ReadMenuController;
import com.jaltelio.QDReader.ui.v3.ReadStyleActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The text reader's page. It lays the current chapter out in lines and pages by the reading
 * settings (font size, font, line spacing, padding, background and colours of ReadStyleActivity)
 * and draws the current page with the chapter name above and the page and progress below. A tap
 * on the left or right third (or a swipe, the volume keys when "SettingVolumeKeyPage" is on, the
 * arrow keys) turns the page, and past a chapter's last page the next chapter opens; a tap in the
 * middle shows the menu. Store books are read chapter by chapter from the downloaded chapter
 * files (a missing free chapter is downloaded, a VIP chapter not bought offers the purchase);
 * local text books by the chapters their split found, or whole. Where the reading stands is
 * saved with the book.
 */
public class ReaderView extends View implements GestureOverlayView.OnGesturePerformedListener {
	static final int REQUEST_STYLE = 300;
	static final int REQUEST_BUY = 301;
	/** Line spacing of "read_lineheight_array": 紧凑, 较紧, 标准, 较松, 宽松. */
	static final float[] LINE_SPACING = { 1.2F, 1.35F, 1.5F, 1.7F, 1.9F };
	/** Padding in dp of "read_font_padding": none, narrow, standard, wide. */
	static final int[] PADDING_DP = { 4, 10, 18, 28 };
	/** Page and text colours of the six pictures of "read_background_image", then night mode. */
	static final int[] BACK_COLORS = { 0xFFF5F1E8, 0xFFE6D3A8, 0xFFCCE8CF, 0xFFE0E0E0, 0xFFF8DDE3, 0xFF1E1E1E };
	static final int[] TEXT_COLORS = { 0xFF222222, 0xFF3B2A14, 0xFF1F3322, 0xFF262626, 0xFF3A2228, 0xFF8A8A8A };

	final TextReadActivity activity;
	final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	int backColor;
	Bitmap backImage;
	float lineSpacing;
	int paddingPx;
	/** 0: day, by the style settings; 1: night. */
	int mode;

	/** ChapterItem of a store book, Segment of a split text book, or the name of a whole one. */
	Object[] chapters = new Object[0];
	String bookText;
	int chapterIndex;
	String chapterTitle = "";
	String text = "";
	/** The chapter is a VIP chapter not bought: a tap in the middle opens the purchase. */
	boolean needBuy;
	/** Line starts and ends in text; a page is linesPerPage lines. */
	final ArrayList<int[]> lines = new ArrayList<int[]>();
	int linesPerPage = 1;
	int pageIndex;
	/** Offset in text to show once the page size is known; -1: the chapter's last page. */
	int pendingPosition;
	boolean laidOut;

	PopupWindow menuWindow;
	ReadMenuController menu;
	PopupWindow progressWindow;
	GestureLibrary gestures;
	private float downX;
	private float downY;

	public ReaderView(Context context) {
		super(context);
		activity = (TextReadActivity) context;
		setFocusable(true);
		infoPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
		applySettings();
		loadBook();
		BookItem book = activity.book;
		openAt(book.chapterIndex, book.readPosition);
	}

	// ----- the book and its chapters -----

	/** Reads the chapter list of a store book, or the text and the split of a local book. */
	final void loadBook() {
		BookItem book = activity.book;
		if ("qd".equalsIgnoreCase(book.type)) {
			chapters = activity.chapterList == null ? new Object[0] : activity.chapterList.toArray();
			return;
		}
		try {
			bookText = ChapterSplitRunnable.readBookText(book.filePath);
		} catch (IOException e) {
			bookText = null;
		}
		ArrayList<Segment> segments = activity.getDataAccess().getSegments(activity.bookId);
		if (bookText != null && !segments.isEmpty()) {
			chapters = segments.toArray();
		} else {
			chapters = new Object[] { book.name != null ? book.name : "正文" };
		}
	}

	/** Opens chapter index at the given offset of its text (-1: its last page). */
	final void openAt(int index, int position) {
		if (chapters.length == 0) {
			chapterIndex = 0;
			chapterTitle = activity.book.name;
			showMessage("本书暂无章节，请刷新目录后重试");
			return;
		}
		chapterIndex = Math.max(0, Math.min(index, chapters.length - 1));
		loadChapterText();
		pendingPosition = position;
		relayout();
		saveProgress();
	}

	private void showMessage(String message) {
		text = message;
		needBuy = false;
		pendingPosition = 0;
		relayout();
	}

	/** The text of the current chapter, or the line saying why it cannot be read yet. */
	private void loadChapterText() {
		needBuy = false;
		Object chapter = chapters[chapterIndex];
		if (chapter instanceof ChapterItem) {
			ChapterItem item = (ChapterItem) chapter;
			chapterTitle = item.chapterName;
			String content = readStoreChapter(item);
			if (content != null) {
				text = content;
				downloadNextIfWanted();
			} else if (item.vipFlag == 1 && item.isBought == 0) {
				text = "本章为VIP章节，订阅后即可阅读。\n\n点击屏幕中间订阅本章。";
				needBuy = true;
			} else {
				text = "正在下载章节，请稍候...";
				download(item);
			}
		} else if (chapter instanceof Segment) {
			Segment segment = (Segment) chapter;
			chapterTitle = segment.text;
			int end = Math.min(segment.end, bookText.length());
			text = bookText.substring(Math.min(segment.start, end), end);
		} else {
			chapterTitle = String.valueOf(chapter);
			text = bookText != null ? bookText : "无法打开文件：" + activity.book.filePath;
		}
	}

	private String readStoreChapter(ChapterItem item) {
		int bookId = activity.book.bookId;
		if (item.vipFlag == 1) {
			byte[] data = ChapterFileHelper.readChapterBytes(bookId, item.chapterId);
			if (data == null) {
				return null;
			}
			try {
				return new String(data, "GB2312");
			} catch (java.io.UnsupportedEncodingException e) {
				return new String(data);
			}
		}
		return ChapterFileHelper.readChapterText(bookId, item.chapterId);
	}

	private void download(ChapterItem item) {
		if (ChapterDownloadManager.getInstance().isDownloading(item.chapterId)) {
			return;
		}
		// Its file is missing, whatever the list says.
		item.state = 0;
		ArrayList<ChapterItem> list = new ArrayList<ChapterItem>();
		list.add(item);
		ChapterDownloadManager.getInstance().addChapters(activity.book.bookId, list);
	}

	/** With "SettingAutoDownloadNextChapter" on, the free chapter after this one is fetched. */
	private void downloadNextIfWanted() {
		if (chapterIndex + 1 >= chapters.length || !(chapters[chapterIndex + 1] instanceof ChapterItem)
				|| !"1".equals(SettingsStore.getString(activity.getDataAccess(), "SettingAutoDownloadNextChapter", "0"))) {
			return;
		}
		ChapterItem next = (ChapterItem) chapters[chapterIndex + 1];
		if (next.state == 0 && next.vipFlag == 0) {
			download(next);
		}
	}

	// ----- reading settings and layout -----

	/** Reads the style settings into the paints, the spacing, the padding and the background. */
	final void applySettings() {
		float density = getResources().getDisplayMetrics().density;
		float size = Math.max(12, parseInt(setting("SettingFontSize", "18"), 18));
		textPaint.setTextSize(size * density);
		lineSpacing = LINE_SPACING[clamp(parseInt(setting("SettingLineHeight", "0"), 0), LINE_SPACING.length)];
		paddingPx = (int) (PADDING_DP[clamp(parseInt(setting("SettingReadPadding", "0"), 0), PADDING_DP.length)] * density);
		String font = setting("SettingFont", "");
		textPaint.setTypeface(font.length() > 0 && new File(font).exists() ? Typeface.createFromFile(font) : Typeface.DEFAULT);
		if (backImage != null) {
			backImage.recycle();
			backImage = null;
		}
		int picture = parseInt(setting("SettingBackImage", "-1"), -1);
		int textColor;
		if (mode == 1) {
			backColor = BACK_COLORS[5];
			textColor = TEXT_COLORS[5];
		} else {
			int preset = picture >= 1 && picture <= 6 ? picture - 1 : 0;
			backColor = BACK_COLORS[preset];
			textColor = TEXT_COLORS[preset];
			if (picture == -999) {
				backColor = parseInt(setting("SettingBackColor", String.valueOf(backColor)), backColor);
			} else if (picture == 7) {
				backImage = loadPicture(setting("SettingBackImagePath", ""));
			}
			textColor = parseInt(setting("SettingFontColor", String.valueOf(textColor)), textColor);
		}
		textPaint.setColor(textColor);
		infoPaint.setColor(textColor);
		infoPaint.setAlpha(160);
	}

	private Bitmap loadPicture(String uri) {
		if (uri.length() == 0) {
			return null;
		}
		try {
			InputStream in = activity.getContentResolver().openInputStream(Uri.parse(uri));
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	private String setting(String key, String defaultValue) {
		return SettingsStore.getString(activity.getDataAccess(), key, defaultValue);
	}

	private static int parseInt(String value, int defaultValue) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	private static int clamp(int index, int length) {
		return Math.max(0, Math.min(index, length - 1));
	}

	private float lineHeight() {
		return textPaint.getTextSize() * lineSpacing;
	}

	/** The offset the current page starts at. */
	final int currentOffset() {
		int first = pageIndex * linesPerPage;
		return first < lines.size() ? lines.get(first)[0] : 0;
	}

	/**
	 * Breaks the text into lines that fit the width and pages that fit the height, and moves to
	 * the page holding pendingPosition (or keeps the current page's start).
	 */
	final void relayout() {
		int width = getWidth() - 2 * paddingPx;
		int height = getHeight() - 2 * paddingPx - 2 * (int) (infoPaint.getTextSize() * 1.6F);
		if (width <= 0 || height <= 0) {
			laidOut = false;
			invalidate();
			return;
		}
		int position = laidOut && pendingPosition == Integer.MIN_VALUE ? currentOffset() : pendingPosition;
		lines.clear();
		int length = text.length();
		int start = 0;
		while (start <= length) {
			int newline = text.indexOf('\n', start);
			int end = newline < 0 ? length : newline;
			if (start == end) {
				lines.add(new int[] { start, end });
			}
			int s = start;
			while (s < end) {
				int count = textPaint.breakText(text, s, end, true, width, null);
				if (count <= 0) {
					count = 1;
				}
				lines.add(new int[] { s, s + count });
				s += count;
			}
			if (newline < 0) {
				break;
			}
			start = end + 1;
		}
		linesPerPage = Math.max(1, (int) (height / lineHeight()));
		laidOut = true;
		pendingPosition = Integer.MIN_VALUE;
		pageIndex = position < 0 ? getPageCount() - 1 : pageOf(position);
		invalidate();
	}

	private int pageOf(int position) {
		for (int i = 0; i < lines.size(); i++) {
			if (lines.get(i)[1] > position || (lines.get(i)[0] == position)) {
				return i / linesPerPage;
			}
		}
		return Math.max(0, getPageCount() - 1);
	}

	final int getPageCount() {
		return Math.max(1, (lines.size() + linesPerPage - 1) / linesPerPage);
	}

	/** Where the reading stands in the book, 0 to 100. */
	final float getPercent() {
		if (chapters.length == 0) {
			return 0;
		}
		return (chapterIndex + (float) (pageIndex + 1) / getPageCount()) * 100F / chapters.length;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (!laidOut && pendingPosition == Integer.MIN_VALUE) {
			pendingPosition = 0;
		}
		relayout();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (backImage != null) {
			canvas.drawBitmap(backImage, null, new Rect(0, 0, getWidth(), getHeight()), null);
		} else {
			canvas.drawColor(backColor);
		}
		float info = infoPaint.getTextSize();
		canvas.drawText(chapterTitle == null ? "" : chapterTitle, paddingPx, paddingPx + info, infoPaint);
		float y = paddingPx + info * 1.6F * 2 - textPaint.ascent() * 0.2F;
		int first = pageIndex * linesPerPage;
		for (int i = first; i < Math.min(first + linesPerPage, lines.size()); i++) {
			int[] line = lines.get(i);
			int end = line[1];
			while (end > line[0] && text.charAt(end - 1) == '\r') {
				end--;
			}
			y += lineHeight();
			canvas.drawText(text, line[0], end, paddingPx, y - (lineHeight() - textPaint.getTextSize()), textPaint);
		}
		String footer = (pageIndex + 1) + "/" + getPageCount() + "    " + String.format("%.1f%%", getPercent());
		canvas.drawText(footer, paddingPx, getHeight() - paddingPx, infoPaint);
	}

	// ----- turning pages and chapters -----

	final void nextPage() {
		if (pageIndex + 1 < getPageCount()) {
			pageIndex++;
			invalidate();
			saveProgress();
		} else if (chapterIndex + 1 < chapters.length) {
			openAt(chapterIndex + 1, 0);
			menu().showPraise();
		} else {
			activity.toastHelper.show(activity, "已经是最后一页了", 0);
		}
	}

	final void previousPage() {
		if (pageIndex > 0) {
			pageIndex--;
			invalidate();
			saveProgress();
		} else if (chapterIndex > 0) {
			openAt(chapterIndex - 1, -1);
		} else {
			activity.toastHelper.show(activity, "已经是第一页了", 0);
		}
	}

	final void nextChapter() {
		if (chapterIndex + 1 < chapters.length) {
			openAt(chapterIndex + 1, 0);
		} else {
			activity.toastHelper.show(activity, "已经是最后一章了", 0);
		}
	}

	final void previousChapter() {
		if (chapterIndex > 0) {
			openAt(chapterIndex - 1, 0);
		} else {
			activity.toastHelper.show(activity, "已经是第一章了", 0);
		}
	}

	/** Saves the chapter, the offset of the page and the percent read with the book. */
	final void saveProgress() {
		BookItem book = activity.book;
		if (book == null || !laidOut) {
			return;
		}
		book.chapterIndex = chapterIndex;
		book.readPosition = currentOffset();
		book.progress = getPercent();
		activity.getDataAccess().saveProgress(book.localId, chapterIndex, book.readPosition, pageIndex,
				book.progress, getPageCount(), book.bookUrl);
	}

	/** The purchase page of the current chapter; its result reloads the chapter. */
	final void openBuy() {
		Intent intent = new Intent(activity, BuyActivity.class);
		intent.putExtra("QDBookId", activity.book.bookId);
		intent.putExtra("ChapterId", ((ChapterItem) chapters[chapterIndex]).chapterId);
		intent.putExtra("Source", "TextReadActivity");
		activity.startActivityForResult(intent, REQUEST_BUY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			return true;
		}
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		float dx = event.getX() - downX;
		if (Math.abs(dx) > 60 && Math.abs(dx) > Math.abs(event.getY() - downY)) {
			if (dx < 0) {
				nextPage();
			} else {
				previousPage();
			}
		} else if (event.getX() < getWidth() / 3F) {
			previousPage();
		} else if (event.getX() > getWidth() * 2 / 3F) {
			nextPage();
		} else if (needBuy) {
			openBuy();
		} else {
			toggleMenu();
		}
		return true;
	}

	/**
	 * A drawn gesture of the reader's library, by its name: next, prev, menu, directory or
	 * bookmark.
	 */
	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
		ArrayList<Prediction> predictions = gestures.recognize(gesture);
		if (predictions.isEmpty() || predictions.get(0).score < 2.0) {
			return;
		}
		String name = predictions.get(0).name;
		if ("next".equalsIgnoreCase(name)) {
			nextChapter();
		} else if ("prev".equalsIgnoreCase(name)) {
			previousChapter();
		} else if ("menu".equalsIgnoreCase(name)) {
			toggleMenu();
		} else if ("directory".equalsIgnoreCase(name)) {
			activity.showDirectory(chapterIndex);
		} else if ("bookmark".equalsIgnoreCase(name)) {
			addBookmark();
		}
	}

	/** Keeps a bookmark at the start of the page shown. */
	final void addBookmark() {
		int first = pageIndex * linesPerPage;
		String line = first < lines.size() ? text.substring(lines.get(first)[0], lines.get(first)[1]).trim() : "";
		Bookmark mark = new Bookmark();
		mark.bookId = activity.bookId;
		mark.title = chapterTitle + " " + (line.length() > 20 ? line.substring(0, 20) : line);
		mark.chapterIndex = chapterIndex;
		mark.position = currentOffset();
		mark.progress = getPercent();
		mark.createTime = System.currentTimeMillis();
		activity.getDataAccess().insertBookmark(mark);
		activity.toastHelper.show(activity, "已添加书签", 0);
	}

	// ----- the menu -----

	private Button menuButton(LinearLayout row, String label, View.OnClickListener listener) {
		Button button = new Button(activity);
		button.setText(label);
		button.setOnClickListener(listener);
		row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	private final View.OnClickListener menuListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String label = String.valueOf(((Button) v).getText());
			closePopups();
			if ("目录".equals(label)) {
				activity.showDirectory(chapterIndex);
			} else if ("书签".equals(label)) {
				addBookmark();
			} else if ("上一章".equals(label)) {
				previousChapter();
			} else if ("下一章".equals(label)) {
				nextChapter();
			} else if ("定时退出".equals(label)) {
				menu.showTimePicker();
			} else if ("进度".equals(label)) {
				showProgressPanel();
			} else if ("设置".equals(label)) {
				activity.startActivityForResult(new Intent(activity, ReadStyleActivity.class), REQUEST_STYLE);
			} else if ("夜间".equals(label) || "日间".equals(label)) {
				setMode(mode == 1 ? 0 : 1);
			} else if (!activity.handleExit()) {
				activity.finish();
			}
		}
	};

	private ReadMenuController menu() {
		if (menu == null) {
			menu = new ReadMenuController(activity);
		}
		return menu;
	}

	/** Shows the menu (ReadMenuController, its entries in its grid), or hides it when it is up. */
	public final void toggleMenu() {
		if (menuWindow != null && menuWindow.isShowing()) {
			closePopups();
			return;
		}
		LinearLayout menu = menu().menuGrid;
		menu.removeAllViews();
		menu.setBackgroundColor(0xE0303030);
		String[][] rows = { { "目录", "书签", "上一章", "下一章" }, { "进度", "设置", mode == 1 ? "日间" : "夜间", "定时退出" }, { "返回" } };
		for (String[] labels : rows) {
			LinearLayout row = new LinearLayout(activity);
			for (String label : labels) {
				menuButton(row, label, menuListener);
			}
			menu.addView(row, new LinearLayout.LayoutParams(-1, -2));
		}
		this.menu.seekBar.setProgress((int) getPercent());
		this.menu.show(this);
		menuWindow = this.menu.settingsPanel;
	}

	/** The reading-progress panel: a percent of the book, and the previous and next chapter. */
	final void showProgressPanel() {
		FontSettingPanel panel = new FontSettingPanel(activity);
		panel.setFontSize(getPercent());
		progressWindow = new PopupWindow(panel, -1, -2, true);
		progressWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		progressWindow.setOutsideTouchable(true);
		if (getWindowToken() != null) {
			progressWindow.showAtLocation(this, Gravity.BOTTOM, 0, 0);
		}
	}

	public final void closePopups() {
		if (menuWindow != null && menuWindow.isShowing()) {
			menuWindow.dismiss();
		}
		if (progressWindow != null && progressWindow.isShowing()) {
			progressWindow.dismiss();
		}
	}

	// ----- what the activity hands on -----

	public final void setGestures(GestureOverlayView overlay, GestureLibrary library) {
		gestures = library;
		overlay.setGestureVisible(false);
		overlay.addOnGesturePerformedListener(this);
	}

	/** Opens the first of the chapters new since the last update (the last chapter if unknown). */
	public final void openUpdateChapter() {
		BookItem book = activity.book;
		int index = chapters.length - Math.max(1, book.newChapterCount);
		if (book.newChapterCount > 0) {
			book.newChapterCount = 0;
			activity.getDataAccess().updateBook(book);
		}
		openAt(index, 0);
	}

	public final int getChapterIndex() {
		return chapterIndex;
	}

	/** The chapters for the directory: store chapters as they are, the others by their names. */
	public final Object[] getChapters() {
		Object[] items = new Object[chapters.length];
		for (int i = 0; i < chapters.length; i++) {
			items[i] = chapters[i] instanceof Segment ? ((Segment) chapters[i]).text : chapters[i];
		}
		return items;
	}

	/** 0: day colours by the style settings; 1: night. */
	public final void setMode(int mode) {
		this.mode = mode;
		applySettings();
		invalidate();
	}

	public final void openChapter(ChapterItem chapter) {
		for (int i = 0; i < chapters.length; i++) {
			if (chapters[i] instanceof ChapterItem && ((ChapterItem) chapters[i]).chapterId == chapter.chapterId) {
				openAt(i, 0);
				return;
			}
		}
	}

	/**
	 * Opens a chapter at an offset, as a bookmark or the directory gives it; bookId names the
	 * open book. An offset in the whole text of a split book counts from its chapter's start.
	 */
	public final void goToPosition(int bookId, int index, int position) {
		if (index >= 0 && index < chapters.length && chapters[index] instanceof Segment
				&& position >= ((Segment) chapters[index]).start) {
			position -= ((Segment) chapters[index]).start;
		}
		openAt(index, Math.max(0, position));
	}

	/**
	 * The value of the reading-progress panel (FontSettingPanel): moves to that percent (0 to
	 * 100) of the book.
	 */
	public final void setTextSize(float percent) {
		if (chapters.length == 0) {
			return;
		}
		float at = Math.max(0, Math.min(percent, 100F)) / 100F * chapters.length;
		int index = Math.min((int) at, chapters.length - 1);
		chapterIndex = index;
		loadChapterText();
		pendingPosition = (int) ((at - index) * text.length());
		relayout();
		saveProgress();
	}

	/** The progress panel's previous-chapter button. */
	public final void refresh() {
		previousChapter();
	}

	/** The progress panel's next-chapter button. */
	public final void reset() {
		nextChapter();
	}

	/** Reads the chapter list and the current chapter again, keeping the page. */
	public final void reload() {
		int position = laidOut ? currentOffset() : 0;
		loadBook();
		openAt(chapterIndex, position);
	}

	public final void resume() {
		applySettings();
		pendingPosition = laidOut ? currentOffset() : pendingPosition;
		relayout();
	}

	public final void pause() {
		closePopups();
		saveProgress();
	}

	public final void start() {
		setKeepScreenOn(true);
		requestFocus();
	}

	public final void stop() {
		setKeepScreenOn(false);
		saveProgress();
	}

	public final void destroy() {
		closePopups();
		saveProgress();
		if (backImage != null) {
			backImage.recycle();
			backImage = null;
		}
	}

	/** The new size arrives through onSizeChanged; the page start is kept. */
	public final void onConfigurationChanged(Configuration newConfig) {
		closePopups();
		pendingPosition = laidOut ? currentOffset() : pendingPosition;
		requestLayout();
	}

	/** The style screen's return applies the new style; a purchase fetches the chapter bought. */
	public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_STYLE) {
			resume();
		} else if (requestCode == REQUEST_BUY && resultCode == Activity.RESULT_OK && chapters.length > 0
				&& chapters[chapterIndex] instanceof ChapterItem) {
			ChapterItem item = (ChapterItem) chapters[chapterIndex];
			item.isBought = 1;
			download(item);
			loadChapterText();
			relayout();
		}
	}

	public final void handleNewIntent(Intent intent) {
		if (intent.hasExtra("BookUpdateChapterId")) {
			activity.loadChapters();
			loadBook();
			openUpdateChapter();
		} else {
			reload();
		}
	}

	private boolean isPageKey(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return "1".equals(setting("SettingVolumeKeyPage", "0"));
		}
		return keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				|| keyCode == KeyEvent.KEYCODE_PAGE_UP || keyCode == KeyEvent.KEYCODE_PAGE_DOWN;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isPageKey(keyCode)) {
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
					|| keyCode == KeyEvent.KEYCODE_PAGE_UP) {
				previousPage();
			} else {
				nextPage();
			}
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (menuWindow != null && menuWindow.isShowing() || progressWindow != null && progressWindow.isShowing()) {
				closePopups();
				return true;
			}
			return activity.handleExit();
		}
		return false;
	}

	/**
	 * Key downs go on to the activity (which hands them to onKeyDown); the release of a key that
	 * turned a page is taken here, so the volume does not change as well.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return event.getAction() == KeyEvent.ACTION_UP && isPageKey(event.getKeyCode());
	}
}
