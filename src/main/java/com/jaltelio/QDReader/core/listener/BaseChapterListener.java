package com.jaltelio.QDReader.core.listener;

/**
 * Progress of splitting a plain-text book into chapters: each chapter title as it is found, with
 * how far through the file the split is (0..100), then the end.
 */
public interface BaseChapterListener {
	void onChapterFound(String title, int percent);

	void onFinished();
}
