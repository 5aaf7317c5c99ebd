/*
 * Table adapter for sectioned quote rows. items holds the rows, and sectionRanges holds one
 * key/value pair per section: the key is the header position in items and the value is the number
 * of body rows after it. getItemViewType maps positions to header or body types from those ranges,
 * and getQuoteView binds a QuoteViewHolder by position. getDetailView fills a QuoteRowHolder with
 * the quote found at the header position plus one plus the row index. recycleView detaches a
 * holder's quote so that it stops receiving updates.
 */
package app.quote;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import util.MonthNameList;

import lang.Language;

import app.model.QuoteData2;

import table.BaseTableAdapter;
import table.DialogHolder;
import table.QuoteViewHolder;

import java.util.AbstractMap;
import java.util.ArrayList;

// 報價表格樣版
//
public final class QuoteListAdapter extends BaseTableAdapter
{
	// data model
	public ArrayList sectionRanges;
	public ArrayList items;
	public int precision;
	public ArrayList rowData;
	/**
	 * Shared month abbreviations, filled once by the static block in calendar order.
	 */
	public static final MonthNameList MONTHS = new MonthNameList();
	static
	{
		MONTHS.add("JAN"); MONTHS.add("FEB"); MONTHS.add("MAR");
		MONTHS.add("APR"); MONTHS.add("MAY"); MONTHS.add("JUN");
		MONTHS.add("JUL"); MONTHS.add("AUG"); MONTHS.add("SEP");
		MONTHS.add("OCT"); MONTHS.add("NOV"); MONTHS.add("DEC");
	}

	// ---------------------------------------------------------------------------

	public QuoteListAdapter(Activity activity, ListView listView)
	{
		super(activity, listView);
	}

	/** 自選股回收
	 * @see table.BaseTableAdapter#recycleView(java.lang.Object)
	 * @param rowViewHolder 任意物件
	 */
	@Override
	public final void recycleView(Object rowViewHolder)
	{
		if (rowViewHolder instanceof QuoteRowHolder)
		{
			QuoteRowHolder rowHolder = (QuoteRowHolder)rowViewHolder;
			// Detaching the quote removes the holder as a listener, so a recycled row stops
			// receiving price updates.
			rowHolder.setQuote(null, 0, false);
		}
	}

	@Override
	public final int getSectionColumn(int sectionIndex)
	{
		if (sectionIndex < sectionRanges.size())
		{
			// A null section entry yields 0, and an index at or past the section count yields -1.
			return sectionRanges.get(sectionIndex) == null ? 0 : (Integer)((AbstractMap.SimpleEntry)sectionRanges.get(sectionIndex)).getValue();
		}
		return -1;
	}

	/**
	 * @see table.BaseTableAdapter#getTemplateCount()
	 */
	@Override
	public final int getTemplateCount()
	{
		return 4;
	}

	@Override
	public final int getCount()
	{
		return items.size();
	}

	/** 取得項目
	 * @see table.BaseTableAdapter#getItem(int)
	 * @param position 索引位置
	 */
	@Override
	public final Object getItem(int position)
	{
		if (position >= 0 && position < items.size())
		{
			return items.get(position);
		}
		return null;
	}

	/** 取得項目型別 (依據位置型別編號)
	 * @param position 索引位置
	 */
	@Override
	public final int getItemViewType(int position)
	{
		if (position >= 0 && position < items.size())
		{
			int id = 0;
			// With ranges (0,3) and (4,2), position 0 returns 0 because it is the header of
			// section 0. Position 2 returns 2+0=2, position 4 returns 1, and position 5 returns
			// 2+1=3. A position beyond every range gives -1.
			for (Object entry : sectionRanges)
			{
				if (position == (Integer)((AbstractMap.SimpleEntry)entry).getKey())
				{
					return id;
				}
				 if (position <= (Integer)((AbstractMap.SimpleEntry)entry).getKey() + (Integer)((AbstractMap.SimpleEntry)entry).getValue())
				 {
					 return sectionRanges.size() + id;
				 }
				 ++id;
			}
		}
		return -1;
	}

	/** 取得項目型別總數
	 */
	@Override
	public final int getViewTypeCount() // getItemViewType()的傳回值
	{
		return 8;
	}

	// ---------------------------------------------------------------------------
	// (以下程式碼與元件有關)

	@Override
	public final View getQuoteView(int position, View convertView, ViewGroup parent)
	{
		// step 1: 取得元件
		QuoteViewHolder holder = convertView != null ? (QuoteViewHolder)convertView.getTag() : null;
		if (holder == null)
		{
			// step 2: 建立元件
			holder = new QuoteViewHolder(activity, parent);
			// step 3: 套用設定值
			holder.create(this.fontSize, this.sizeRatio);
			convertView = holder.layout.root;
		}

		// step 4: 套用項目來源值
		if (rowData != null && position >= 0 && position < rowData.size())
		{
			// currentRow keeps its previous value when position is outside rowData, so the holder
			// is bound to the last row seen.
			this.currentRow = (DialogHolder)rowData.get(position);
		}

		// step 5: 設定項目來源值
		holder.bind(position, this.currentRow);

		// step 6: 套用設定值
		holder.applySize(this.fontSize, this.sizeRatio);
		holder.applyStyle(this.layoutStyle);
		Language language = this.appConfig.language;
		// step 7: 初始化及更新
		holder.prepare();
		holder.update();
		// The selection highlight is reapplied on every bind because a reused view may carry
		// another row's state.
		holder.setSelection(this.selectedRow, this.selectedColumn);
		return convertView;
	}

	@Override
	public final View getDetailView(ViewGroup parent, View recycleView, int section, int rowIndex)
	{
		// step 1: 取得元件
		QuoteRowHolder holder = recycleView != null ? (QuoteRowHolder)recycleView.getTag() : null;
		if (holder == null)
		{
			// step 2: 建立元件
			holder = new QuoteRowHolder(activity, parent);
			// step 3: 套用設定值
			holder.create(fontSize, sizeRatio);
			recycleView = holder.layout.root;
		}

		// step 4: 套用項目來源值
		if (rowData != null && section >= 0 && section < rowData.size())
		{
			this.currentRow = (DialogHolder)rowData.get(section);
		}

		// step 5: 設定項目來源值
		holder.bind(section, rowIndex, this.currentRow);

		// step 6: 套用設定值
		holder.applySize(this.fontSize, this.sizeRatio);
		holder.applyStyle(this.layoutStyle);

		// step 7: 初始化及更新
		holder.updateHeader(appConfig.language);
		holder.applySettings(appConfig.theme);
		QuoteData2 quote = null;
		// Body rows follow their header. With a section key of 4, rowIndex 0 reads items[5]. Past
		// the end of items the holder gets a null quote and is rendered from an empty one.
		int dataIndex = ((Integer)((AbstractMap.SimpleEntry)sectionRanges.get(section)).getKey()).intValue() + 1 + rowIndex;
		if (dataIndex < items.size())
		{
			quote = (QuoteData2)items.get(dataIndex);
		}
		holder.setQuote(quote, precision, true);
		return recycleView;
	}
}
