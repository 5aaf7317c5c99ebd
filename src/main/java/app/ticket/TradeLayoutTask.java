/*
 * Adjusts footer or summary views of a TradeFragment, chosen by selector. Selector 0 acts only
 * when a footer exists and the fragment is compact or visible is true; any other selector shows or
 * hides the summary and divider together.
 */
package app.ticket;

import android.view.View;
import android.widget.RelativeLayout;

import app.format.UiUtils;

public final class TradeLayoutTask implements Runnable
{
	// ********************************** Variable declaration **********************************

	/** Enum selector. */
	public final int enumVal;

	/** Outer class reference. */
	public final TradeFragment outerRef;

	// Visibility flag
	public final boolean visible;

	/**
	 * Normal constructor.
	 */
	public TradeLayoutTask(TradeFragment mainClass, boolean newValue, int id)
	{
		enumVal = id;
		outerRef = mainClass;

		visible = newValue;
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
				if (outerRef.views.footer != null && (outerRef.compact || visible))
				{
					// The footer is expanded only for a true visible flag; a compact fragment with
					// visible false keeps its expansion and is only resized.
					if (visible)
					{
						outerRef.views.footer.expanded = visible;
						outerRef.views.footer.refresh();
					}

					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) outerRef.views.footer.getLayoutParams();
					if (lp != null)
					{
						// The height is 240dp when compact and 150dp otherwise, converted to
						// pixels through the density helper.
						int fixedHeight = outerRef.compact ? 240 : 150;
						lp.height = UiUtils.density.dp(fixedHeight);
					}

					outerRef.updateDeployState(false);
				}
				break;

			default:
				if (outerRef.views.summary != null)
					outerRef.views.summary.setVisibility(visible ? View.VISIBLE : View.GONE);
				if (outerRef.views.divider != null)
					outerRef.views.divider.setVisibility(visible ? View.VISIBLE : View.GONE);
				break;
		}
	}
}
