/*
 * Single-choice selector that lists ItemId values for a TransactionScreen in one column with no
 * right side. The screen fills it through setItems and setSelectedItem before showing the dialog.
 * Taps go through selectItem, which changes the pending choice. commitSelection posts a hide of
 * the dialog; when the choice is a real item that differs from the screen's current one, it also
 * stores the choice on the screen and applies it with its label.
 */
package app.transactions;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import app.format.UiUtils;
import app.format.ValueFormatter;

import model.ItemId;

import selector.BaseSelector;
import selector.SelectMode;

public final class SelectorList extends BaseSelector
{
	/**
	 * Private copy of the shown items; the row accessors lock on it while reading.
	 */
	public final ArrayList<ItemId> items;
	
	public TransactionScreen owner;

	public ItemId selectedItem; 
	
	public SelectorList(Activity context)
	{
		super(context);
		
		this.items = new ArrayList<>();
		this.owner = null;
		this.selectedItem = null;
		
		this.setMode(SelectMode.Single);
	}

	public void setItems(ArrayList<ItemId> values)
	{
		// Locks the caller's list while copying, so the copy matches one state of it; the old
		// items are dropped even when the new list is empty.
		synchronized(values)
		{
			this.items.clear();
			if (values.size() > 0) this.items.addAll(values);
		}
		refreshList();
	}
	
	public void setSelectedItem(ItemId value)
	{	this.selectedItem = value; refreshList(); }
	
	@Override
	public int getLeftSize()
	{ return this.items.size(); }
	
	@Override
	public int getRightSize()
	{ return 0; }
	
	@Override
	public float getLeftWidthRatio()
	{ return 1.0f; }
	
	@Override
	public final void clearItems()
	{; }
	
	@Override
	public final void onItemClick(int item)
	{ ; }
	
	@Override
	public final void commitSelection(View trigger)
	{
		final TransactionScreen screen2 = owner;
		if (screen2 != null)
		{
			final ItemId selection2 = this.selectedItem;

			UiUtils.postTo(new DeferredAction(screen2, DeferredAction.DLG_HIDE), screen2.handler);
			// ItemId.None and an unchanged choice only close the dialog.
			if (!selection2.equals(ItemId.None) && !screen2.selectedItemId.equals(selection2))
			{
				screen2.selectedItemId = selection2;
				screen2.applySelection(screen2.selectorInfo.id,
					ValueFormatter.getLinkupLabel(selection2));
			}
		}
	}
	
	@Override
	public final boolean isItemEnabled(int position)
	{ return false;       }
	
	@Override
	public final boolean isItemSelected(int position)
	{
		synchronized(this.items)
		{
			return (position >= 0) && (position < this.items.size()) && this.items.get(position).equals(this.selectedItem);
		}
	}
	
	@Override
	public final String getItemText(int position)
	{
		String text = "";
		synchronized(this.items)
		{
			// An out-of-range position gives an empty label, just as isItemSelected gives false
			// for it.
			if ((position >= 0) && (position < this.items.size()))
				text = ValueFormatter.getLinkupLabel(this.items.get(position));
		}
		return text;
	}

	@Override
	public final String getItemSubtext(int position)
	{ return ""; }
	
	@Override
	public final void selectItem(int position)
	{
		if ((position >= 0) && (position < this.items.size())) {
			this.selectedItem = this.items.get(position);
		}
	}
}
