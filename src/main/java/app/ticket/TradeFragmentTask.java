/*
 * Runs one layout action on a TradeFragment, chosen by the selector given at construction.
 * Selector 0 toggles the deployed state and reports it to the host. Selectors 1 and 2 place the
 * trade fragment or the host into frame_trade through a transaction built on Y0(), then remove or
 * add the shared layout listener on the host's view. Selector 3 sets the visibility of the top and
 * footer views, and any other selector resizes the table.
 */
package app.ticket;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.n0_2;

import app.layout.LayoutListener;
import app.orders.view.ViewUpdateTask;
import ui.resources.AnimRes;
import ui.resources.ViewIds;
import table.BaseTableAdapter;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

public final class TradeFragmentTask implements Runnable
{
	// ********************************** Variable declaration **********************************

	/** Enum selector. */
	public final int enumVal;
	public final TradeFragment outerRef;

	/**
	 * Normal constructor.
	 */
	public TradeFragmentTask(TradeFragment mainClass, int id)
	{
		enumVal = id;
		outerRef = mainClass;
	}

	/**
	 * Execute Runnable from outside.
	 */
	@Override
	public final void run()
	{
		switch (enumVal)
		{
			case 0:
				// The flag is flipped before refreshLayout so the layout and the host notification
				// both see the new state.
				outerRef.deployed = !outerRef.deployed;
				outerRef.refreshLayout();
				if (outerRef.host != null)
					outerRef.host.notifyDeploy(outerRef.deployed, Double.NaN, Long.MIN_VALUE);
				break;

			case 1:
				if (outerRef.tradeFragment != null)
				{
					n0_2 ft1 = outerRef.Y0();
					androidx.fragment.app.a_2 ft11 = new androidx.fragment.app.a_2(ft1);
					ft11.j(AnimRes.slide_in_right, AnimRes.slide_out_left);
					ft11.i(ViewIds.frame_trade, outerRef.tradeFragment);
					ft11.c();
					ft11.e(false);

					// The observer is checked with isAlive first, because ViewTreeObserver throws
					// when a dead observer is used.
					if (outerRef.host != null && outerRef.layoutListener != null)
					{
						View holder = outerRef.host.J;
						if (holder != null)
						{
							ViewTreeObserver vto0 = holder.getViewTreeObserver();
							if (vto0 != null && vto0.isAlive())
								vto0.removeOnGlobalLayoutListener(outerRef.layoutListener);
						}
					}
				}
				break;

			case 2:
				if (outerRef.host != null)
				{
					n0_2 ft2 = outerRef.Y0();
					androidx.fragment.app.a_2 ft22 = new androidx.fragment.app.a_2(ft2);
					ft22.i(ViewIds.frame_trade, outerRef.host);
					ft22.c();
					ft22.e(false);

					// Force update
					Handler h = new Handler(Looper.getMainLooper());
					// Posted on the main looper with a 500 ms delay, so the update runs after the
					// transaction has had time to lay out.
					h.postDelayed(new ViewUpdateTask(4, outerRef), 500L);

					if (outerRef.host != null)
					{
						View holder = outerRef.host.J;
						if (holder != null)
						{
							ViewTreeObserver vto0 = holder.getViewTreeObserver();
							if (vto0 != null && vto0.isAlive())
							{
								// The listener is created once and reused, so selector 1 later
								// removes the same instance that was added here.
								if (outerRef.layoutListener == null)
									outerRef.layoutListener = new LayoutListener(outerRef, holder, 4);
								vto0.addOnGlobalLayoutListener(outerRef.layoutListener);
							}
						}
					}
				}
				break;

			case 3:
				if (outerRef.views.top != null)
					outerRef.views.top.setVisibility(outerRef.compact || outerRef.expandedMode ? View.VISIBLE : View.GONE);
				if (outerRef.views.footer != null)
					outerRef.views.footer.setVisibility(outerRef.compact || outerRef.expandedMode ? View.VISIBLE : View.GONE);
				break;

			default:
				if (outerRef.views.table != null)
				{
					TableBaseView table = outerRef.views.table;
					BaseTableAdapter adapter = table.getAdapter();
					TradeViews views = outerRef.views;
					ViewGroup.LayoutParams layoutParams = views.table.getLayoutParams();
					// The current height is pinned into the layout params before the rows are
					// recomputed.
					if (layoutParams != null)
						layoutParams.height = views.table.getHeight();

					if (adapter != null)
					{
						// Calculate Metrics
						int parentWidth = views.table.getWidth();
						int parentHeight = views.table.getHeight();
						// The row count is 10 when compact, otherwise 12 in expanded mode,
						// otherwise 15.
						int totalRow = outerRef.compact ? 10 : (outerRef.expandedMode ? 12 : 15);

						adapter.resize(parentWidth, parentHeight);
						views.table.setTotalRow(totalRow);
						views.table.reloadRows();
					}
				}
				break;
		}
	}
}
