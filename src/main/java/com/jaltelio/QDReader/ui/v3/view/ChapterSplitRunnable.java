package com.jaltelio.QDReader.ui.v3.view;

import android.content.ContentValues;
import android.net.Uri;

import com.jaltelio.QDReader.DataAccess.DbAction;
import com.jaltelio.QDReader.DataAccess.DbOperation;
import com.jaltelio.QDReader.model.BookItem;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a plain-text book into chapters (the "smart split" of BookDirectoryView) off the main
 * thread: lines that read like a chapter title ("第十二章 ...") start a chapter. Each title goes to
 * the directory's listener as it is found; the chapters are then saved as the book's txtchapter
 * rows and the book's mode becomes 1 (split), so the next opening reads them back.
 */
final class ChapterSplitRunnable implements Runnable {
	static final Pattern TITLE = Pattern.compile(
			"^[ \\t\u3000]*(第[0-9０-９零〇一二三四五六七八九十百千两]+[章回节卷集部篇][^\\r\\n]{0,30})", Pattern.MULTILINE);

	final BookDirectoryView owner;

	ChapterSplitRunnable(BookDirectoryView owner) {
		this.owner = owner;
	}

	/**
	 * The text of a book file: UTF-8 when it decodes as such (a BOM is dropped), GBK otherwise.
	 */
	static String readBookText(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		byte[] bytes = out.toByteArray();
		try {
			String text = Charset.forName("UTF-8").newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes)).toString();
			return text.startsWith("\uFEFF") ? text.substring(1) : text;
		} catch (CharacterCodingException e) {
			return new String(bytes, "GBK");
		}
	}

	@Override
	public final void run() {
		BookItem book = owner.activity.book;
		ArrayList<DbOperation> rows = new ArrayList<DbOperation>();
		try {
			String text = readBookText(book.filePath);
			Matcher m = TITLE.matcher(text);
			ArrayList<int[]> starts = new ArrayList<int[]>();
			ArrayList<String> titles = new ArrayList<String>();
			while (m.find()) {
				starts.add(new int[] { m.start(1) });
				titles.add(m.group(1).trim());
				owner.listener.onChapterFound(m.group(1).trim(), text.length() == 0 ? 100 : (int) (m.start() * 100L / text.length()));
			}
			// A book without recognisable titles is one chapter.
			if (titles.isEmpty()) {
				starts.add(new int[] { 0 });
				titles.add(book.name != null ? book.name : "正文");
				owner.listener.onChapterFound(titles.get(0), 100);
			}
			Uri uri = Uri.parse(owner.activity.application.getContentUri() + "txtchapter");
			for (int i = 0; i < titles.size(); i++) {
				ContentValues values = new ContentValues();
				values.put("BookId", owner.activity.bookId);
				values.put("ChapterIndex", i);
				values.put("ChapterName", titles.get(i));
				values.put("StartPos", i == 0 ? 0 : starts.get(i)[0]);
				values.put("EndPos", i + 1 < starts.size() ? starts.get(i + 1)[0] : text.length());
				rows.add(new DbOperation(uri, DbAction.Insert, values, null));
			}
			owner.activity.getDataAccess().applyBatch(rows);
			book.mode = 1;
			owner.activity.getDataAccess().updateBook(book);
		} catch (IOException e) {
			e.printStackTrace();
			// Unreadable: the split ends without chapters. Only the open book is marked, so the
			// panel does not split again now, and the next opening tries once more.
			book.mode = 1;
		}
		owner.listener.onFinished();
	}
}
