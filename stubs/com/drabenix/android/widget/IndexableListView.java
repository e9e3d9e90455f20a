/*
 * Stand-in for com.drabenix.android.widget.IndexableListView, a list widget that no package
 * registry serves. Written from its callers (warrants_layout, WarrantsActivity): a ListView that
 * draws its adapter's SectionIndexer sections as an index bar along its right edge, and jumps to a
 * section's first row when that bar is touched.
 */
package com.drabenix.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class IndexableListView extends ListView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Canvas additionalCanvas;

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Draws the index into canvas as well, now and on every later draw of the list, so a bitmap
	 * behind canvas always holds the current index bar.
	 */
	public void additionalCanvas(Canvas canvas) {
		additionalCanvas = canvas;
		drawAdditional();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		drawIndex(canvas, getWidth(), getHeight());
		drawAdditional();
	}

	/**
	 * A touch on the index bar selects the first row of the section under it; other touches
	 * scroll and click as in any ListView.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		SectionIndexer indexer = getSectionIndexer();
		if (indexer != null && event.getX() >= getWidth() - getBarWidth()) {
			int section = sectionAt(event.getY(), getHeight(), indexer.getSections().length);
			setSelection(indexer.getPositionForSection(section));
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The section whose band of the bar holds y, the bar being split evenly over height.
	 */
	static int sectionAt(float y, int height, int count) {
		int section = (int) (y * count / Math.max(height, 1));
		return Math.max(0, Math.min(count - 1, section));
	}

	private SectionIndexer getSectionIndexer() {
		ListAdapter adapter = getAdapter();
		return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
	}

	private float getBarWidth() {
		return 24 * getResources().getDisplayMetrics().density;
	}

	private void drawAdditional() {
		if (additionalCanvas != null) {
			additionalCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			drawIndex(additionalCanvas, additionalCanvas.getWidth(), additionalCanvas.getHeight());
		}
	}

	/**
	 * A dark bar at the right edge with one letter per section, top to bottom. Without an adapter
	 * only the bar is drawn.
	 */
	private void drawIndex(Canvas canvas, int width, int height) {
		float bar = Math.min(getBarWidth(), width);
		paint.setColor(0x80000000);
		canvas.drawRect(width - bar, 0, width, height, paint);

		SectionIndexer indexer = getSectionIndexer();
		Object[] sections = indexer == null ? null : indexer.getSections();
		if (sections == null || sections.length == 0) {
			return;
		}
		float band = height / (float) sections.length;
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(Math.min(band, bar) * 0.8f);
		for (int i = 0; i < sections.length; i++) {
			canvas.drawText(sections[i].toString(), width - bar / 2, band * i + band * 0.8f, paint);
		}
	}
}
