/*
 * Grid layout manager that, on tablets, raises the requested column count so each cell stays close
 * to the width it would have if the full screen were split into the requested count. setSpanCount
 * records the caller's count. Attaching to a window keeps a weak reference to the RecyclerView and
 * recomputes the count from that record. If the view has no width yet, a one-shot global layout
 * listener repeats the computation after layout.
 */
package com.games.sexygirls;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

	public ColumnGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	protected WeakReference<RecyclerView> recyclerView = new WeakReference<RecyclerView>(null);
	protected int requestedSpanCount;

	protected final int computeSpanCount(int numSpan) {
		RecyclerView recyclerView = this.recyclerView.get();

		if (recyclerView == null) {
			return numSpan;
		}

		// Width is zero before the first layout pass, so nothing can be fitted yet and the
		// requested count is used for now.
		if (recyclerView.getWidth() == 0) {
			recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));

			return numSpan;
		} else {
			Context context = recyclerView.getContext();

			if (ScreenUtils.isTablet(context)) {
				int recyclerWidth = recyclerView.getWidth();
				int realScreenWidth = ScreenUtils.getScreenWidth(context);

				int screenDispersion = Integer.MAX_VALUE;
				int screenDispersionAux;
				int fitNumSpan = numSpan;

				int n = 9;
				// Tries spans from numSpan to numSpan+8 and stops once the difference grows. For
				// example, width 1600, screen 1200 and 3 requested give a target of 400: span 3
				// gives 533 (off by 133), span 4 gives 400 (off by 0), and span 5 gives 320 (off
				// by 80), so 4 is chosen.
				for (int i = 0; i < n; ++i) {
					int span = numSpan + i;
					screenDispersionAux = Math.abs((recyclerWidth / span) - realScreenWidth / numSpan);
					if (screenDispersionAux < screenDispersion) {
						screenDispersion = screenDispersionAux;
						fitNumSpan = span;
					} else if (screenDispersionAux > screenDispersion) {
						break;
					}
				}

				return fitNumSpan;
			} else {
				return numSpan;
			}
		}
	}

	@Override
	public void onAttachedToWindow(RecyclerView view) {
		super.onAttachedToWindow(view);
		recyclerView = new WeakReference<RecyclerView>(view);

		// Calls the superclass setter so requestedSpanCount keeps the caller's count, not the
		// fitted one.
		super.setSpanCount(computeSpanCount(requestedSpanCount));
	}

	@Override
	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(view, recycler);
		recyclerView = new WeakReference<RecyclerView>(null);
	}

	@Override
	public void setSpanCount(int spanCount) {
		super.setSpanCount(spanCount);
		requestedSpanCount = spanCount;
	}

	protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
		private RecyclerView recyclerView;

		public SpanCountUpdater(RecyclerView recyclerView) {
			this.recyclerView = recyclerView;
		}

		public final void onGlobalLayout() {
			// The listener removes itself first, so it runs only once.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}

			ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(requestedSpanCount));
		}
	}
}
