package com.evrivex.manga.view.business.module.manga.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits the text of a chapter into pages that fit the screen (w x h) with the paint's line height,
 * and draws one page at a time for the text reader.
 */
final class PageFlipper {
	private static final int MARGIN_WIDTH = 15;
	private static final int MARGIN_HEIGHT = 20;

	private final int width;
	private final int height;
	private final Paint paint;
	private Bitmap background;
	private String content = "";
	/** Laid-out lines and the offset in content where each one starts. */
	private List<String> lines = new ArrayList<String>();
	/**
	 * Runs parallel to lines: index i of both lists describes the same line.
	 */
	private List<Integer> lineStarts = new ArrayList<Integer>();
	private int linesPerPage = 1;
	private int currentPage = 0;

	PageFlipper(int w, int h) {
		this.width = w;
		this.height = h;
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.paint.setTextAlign(Paint.Align.LEFT);
	}

	final void setBackground(Bitmap background) {
		this.background = background;
	}

	final void setTextColor(int color) {
		paint.setColor(color);
	}

	final void setTextSize(int size) {
		paint.setTextSize(size);
	}

	final void setFontSize(int size) {
		paint.setTextSize(size);
	}

	/**
	 * Takes a new chapter's text and shows its first page.
	 */
	final void setContent(String text) {
		// Dropping "\r" lets CRLF text split on "\n" alone.
		content = text.replace("\r", "");
		currentPage = 0;
		layoutLines();
	}

	/**
	 * Lays the text out again (after a font change) and keeps the reader on the page that holds
	 * the first character of the given page.
	 */
	final void computePages(int page) {
		int offset = 0;
		// Uses the old layout, so the offset is the first character the reader was looking at.
		int firstLine = page * linesPerPage;
		if (firstLine >= 0 && firstLine < lineStarts.size()) {
			offset = lineStarts.get(firstLine);
		}
		layoutLines();
		int line = 0;
		// Finds the last line starting at or before the offset. For example, with starts 480 and
		// 520 and offset 500, it picks the line at 480.
		while (line + 1 < lineStarts.size() && lineStarts.get(line + 1) <= offset) {
			line++;
		}
		currentPage = line / linesPerPage;
	}

	/**
	 * Makes the given page the current one.
	 */
	final void drawPage(int page) {
		// Clamped to 0..pageCount-1, so an out-of-range page shows the first or last page.
		currentPage = Math.max(0, Math.min(page, getPageCount() - 1));
	}

	/**
	 * Draws the current page onto the canvas.
	 */
	final void drawPage(Canvas canvas) {
		if (background != null) {
			canvas.drawBitmap(background, null, new Rect(0, 0, width, height), null);
		}
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// ascent is negative, so the first baseline lies one ascent below the top margin.
		float y = MARGIN_HEIGHT - metrics.ascent;
		int first = currentPage * linesPerPage;
		for (int i = first; i < first + linesPerPage && i < lines.size(); i++) {
			canvas.drawText(lines.get(i), MARGIN_WIDTH, y, paint);
			y += lineHeight();
		}
	}

	final void showPage(Canvas canvas) {
		drawPage(canvas);
	}

	final void refreshPage() throws IOException {
		computePages(currentPage);
	}

	final boolean nextPage() throws IOException {
		if (isLastPage()) {
			return false;
		}
		currentPage++;
		return true;
	}

	final boolean prevPage() throws IOException {
		if (isFirstPage()) {
			return false;
		}
		currentPage--;
		return true;
	}

	final boolean isFirstPage() {
		return currentPage <= 0;
	}

	final boolean isLastPage() {
		return currentPage >= getPageCount() - 1;
	}

	final int getCurrentPage() {
		return currentPage;
	}

	private int getPageCount() {
		// Rounds up, so 25 lines at 10 per page give 3 pages. Empty text still has 1 page.
		return Math.max(1, (lines.size() + linesPerPage - 1) / linesPerPage);
	}

	private float lineHeight() {
		Paint.FontMetrics metrics = paint.getFontMetrics();
		return metrics.descent - metrics.ascent + metrics.leading;
	}

	/**
	 * Breaks each paragraph into lines no wider than the page, at a space where the line has one,
	 * and works out how many lines a page holds.
	 */
	private void layoutLines() {
		List<String> newLines = new ArrayList<String>();
		List<Integer> newStarts = new ArrayList<Integer>();
		// For example, width 720 leaves 690 px per line.
		float lineWidth = width - MARGIN_WIDTH * 2;
		int paragraphStart = 0;
		// The "<=" gives text ending in "\n" a final empty line, and empty content a single empty
		// line.
		while (paragraphStart <= content.length()) {
			int paragraphEnd = content.indexOf('\n', paragraphStart);
			if (paragraphEnd < 0) {
				paragraphEnd = content.length();
			}
			int start = paragraphStart;
			do {
				int count = paint.breakText(content, start, paragraphEnd, true, lineWidth, null);
				// At least one character per line, so a glyph wider than the line still moves
				// start on.
				int end = start + Math.max(1, count);
				if (end < paragraphEnd) {
					// The search includes the character at end. Requiring space > start keeps a
					// line from coming out empty.
					int space = content.lastIndexOf(' ', end);
					if (space > start) {
						// Breaks after the space: the space ends this line and the next line
						// starts with the word.
						end = space + 1;
					}
				}
				end = Math.min(end, paragraphEnd);
				newLines.add(content.substring(start, end));
				newStarts.add(start);
				start = end;
			} while (start < paragraphEnd);
			// Skips the "\n" itself; it is in no line.
			paragraphStart = paragraphEnd + 1;
		}
		lines = newLines;
		lineStarts = newStarts;
		// For example, height 1280 minus 40 px of margins and a line height of 40 gives 31 lines.
		// It is never below 1.
		linesPerPage = Math.max(1, (int) ((height - MARGIN_HEIGHT * 2) / lineHeight()));
	}
}
