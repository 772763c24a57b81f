/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout and keeps the field
 * selected in step with the pager. A tab click calls setCurrentItem, and the pager's
 * onPageSelected calls select. select recolours every tab, scrolls the chosen one toward the
 * centre once it is laid out, and invalidates so onDraw paints a 2 dp bar beneath it. Tabs are
 * built only in setViewPager, so it must run after the adapter is set and again when the pages
 * change.
 */
package com.taldetor.basezkkj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable tab strip for a ViewPager: one TextView per page titled by getPageTitle, the selected one highlighted.
 */
public class CategoryTabStrip extends HorizontalScrollView {

	private static final int TEXT_COLOR = 0xFF666666;
	private static final int SELECTED_COLOR = 0xFFFF6600;

	private LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint();
	private ViewPager pager;
	private int selected;

	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			select(position);
		}
	};

	public CategoryTabStrip(Context context) {
		this(context, null);
	}

	public CategoryTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CategoryTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Stretches the tab row to the strip's width when the tabs are narrower, so their weights
		// can share the spare space.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		// Lets onDraw run, which is where the selection bar is painted.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorPaint.setColor(SELECTED_COLOR);
	}

	/**
	 * Builds the tabs from the pager's adapter (set the adapter first) and follows its page changes.
	 */
	public void setViewPager(ViewPager viewPager) {
		// Drops the listener from an earlier pager so that pager no longer moves this strip; it
		// also keeps a repeat call on the same pager from adding the listener twice.
		if (pager != null) {
			pager.removeOnPageChangeListener(pageListener);
		}
		pager = viewPager;
		pager.addOnPageChangeListener(pageListener);
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// With no adapter, no tabs are built; select still stores the current item, and onDraw and
		// the posted scroll skip it because getChildAt returns null.
		int count = adapter == null ? 0 : adapter.getCount();
		int padding = dp(12);
		for (int i = 0; i < count; i++) {
			// Final copy captured by the click listener, so each tab opens its own page.
			final int position = i;
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (pager != null) {
						pager.setCurrentItem(position);
					}
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
		}
		// Highlights the page already showing, since the listener only reports later changes.
		select(pager.getCurrentItem());
	}

	private void select(int position) {
		selected = position;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? SELECTED_COLOR : TEXT_COLOR);
		}
		// Posted so positions are read after layout; straight after setViewPager the new tabs
		// still have zero left and zero width.
		post(new Runnable() {
			@Override
			public void run() {
				View tab = tabsContainer.getChildAt(selected);
				if (tab != null) {
					// Centres the tab: with a 360 px strip and a tab at left 500 and 120 wide, the
					// target is 500 - (360 - 120) / 2 = 380, which leaves the tab at 120..240;
					// smoothScrollTo clamps targets outside the scroll range.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			}
		});
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(selected);
		if (tab != null) {
			int height = getHeight();
			canvas.drawRect(tab.getLeft(), height - dp(2), tab.getRight(), height, indicatorPaint);
		}
	}

	private int dp(float value) {
		// Rounds to the nearest pixel: 12 dp at density 2.625 is 31.5, and adding 0.5 gives 32.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
