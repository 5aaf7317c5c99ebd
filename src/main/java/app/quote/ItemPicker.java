/*
 * Shows a list of PickerItem names in a single-select BaseSelector with no right column.
 * selectItem records the tapped row, and onConfirm applies it to the owner, subscribing to a newly
 * chosen code, and then dismisses the owner's dialog. setItems and setSelectedItem replace the
 * state and reload the view.
 */
package app.quote;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;

import app.popup.Dialog2;

import picker.PickerItem;

import dialog.DialogController;

import lang.Language;

import selector.BaseSelector;
import selector.SelectMode;

import util.StringUtils;

public final class ItemPicker extends BaseSelector
{
	// data model
	public final ArrayList items = new ArrayList();
	/**
	 * Receives the confirmed choice; while it is null, onConfirm neither applies the choice nor
	 * closes the dialog.
	 */
	public ServiceLocator owner = null;
	public PickerItem selectedItem = null;

	// ---------------------------------------------------------------------------

	public ItemPicker(Activity activity)
	{
		super(activity);
		setMode(SelectMode.Single);
	}

	// ---------------------------------------------------------------------------
	// override api

	@Override
	public int getLeftSize()
	{
		return items.size();
	}

	@Override
	public int getRightSize()
	{
		return 0;
	}

	@Override
	public float getLeftWidthRatio()
	{
		return 0.4f;
	}

	/** 回傳標題
	 * @see selector.BaseSelector#getTitle(int)
	 * @param position 表格列索引
	 */
	@Override
	public final String getTitle(int position)
	{
		if (position >= 0 && position < items.size())
		{
			PickerItem entry = (PickerItem)items.get(position);
			return entry.name.getText(appConfig.language, Language.English);
		}
		return "";
	}

	@Override
	public final String getDetail(int position)
	{
		return "";
	}

	@Override
	public final boolean isSelected(int position) // single select mode
	{
		// The comparison is by reference, so an equal but distinct PickerItem does not show as
		// selected.
		return position >= 0 && position < items.size() && selectedItem == items.get(position);
	}

	@Override
	public final boolean isSectionHeader(int position)
	{
		return false;
	}

	@Override
	public final void clearSelection()
	{
		// does nothing.
	}

	@Override
	public final void onConfirm(View view)
	{
		if (owner != null)
		{
			// Only an item still present in the owner's pickerItems is applied, so a selection
			// left over from a replaced list is ignored.
			if (selectedItem != null && owner.pickerItems.contains(selectedItem))
			{
				owner.selectedItem = selectedItem;
				String code = selectedItem.code;
				// Picking the item whose code is already primaryCode or secondaryCode only updates
				// the selection. A new non-empty code becomes secondaryCode and is subscribed
				// while the owner shows busy.
				if (!StringUtils.isEmpty(code) && !code.equals(owner.primaryCode) && !code.equals(owner.secondaryCode))
				{
					owner.secondaryCode = code;
					owner.setBusy(true);
					owner.subscribe(owner.secondaryCode, 2);
				}
				owner.updateSelection();
			}
			DialogController controller = owner.dialogController;
			Dialog dialog = (Dialog2)controller.dialog;
			if (dialog != null && dialog.isShowing())
			{
				((Dialog2)controller.dialog).dismiss();
			}
		}
	}

	@Override
	public final void onItemClick(int position)
	{
	}

	@Override
	public final void selectItem(int position)
	{
		if (position >= 0 && position < items.size())
		{
			selectedItem = (PickerItem)items.get(position);
		}
	}

	// ---------------------------------------------------------------------------
	// 客製內容

	public void setItems(ArrayList pickerItems)
	{
		items.clear();
		// A null argument leaves the list empty rather than failing.
		items.addAll(pickerItems != null ? pickerItems : new ArrayList());
		reloadData();
	}

	public void setSelectedItem(PickerItem pickerItem)
	{
		selectedItem = pickerItem;
		reloadData();
	}
}
