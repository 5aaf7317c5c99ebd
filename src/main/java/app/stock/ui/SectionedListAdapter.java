/*
 * Supplies a sectioned list whose sections come from lists of RowItem, in one of two layouts
 * chosen by kind. With kind TABLE_TYPE_HOLDING only itemGroups form sections; with any other kind
 * the headerGroups sections come first and the itemGroups sections follow. In each group the first
 * RowItem describes the section header and the rest are rows, so a group of n entries yields n - 1
 * rows and row position p reads entry p + 1. getSectionView turns that first entry into a header,
 * or into a spacer when it has nothing to show, while getRowView binds CashHoldingViewHolder rows
 * to rowSource or dataSource.
 */
package app.stock.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustListView;

import account.AccountContext;
import account.AccountInfo;
import account.PortfolioSummary;

import util.StringUtils;

import data.DataSource;

import java.util.ArrayList;

import types.QuoteField;

import ui.resources.ColorRes;

import app.ui.cashholding.CashHoldingViewHolder;
import app.ui.cashholding.RowItem;
import rows.RowViewHolder;

import table.SectionAdapter;

import app.ui.ViewTask;

import app.format.UiUtils;

/**
 * Adapter class for UI table in sectioned format (used for a pair of header/item).<br>
 */
public final class SectionedListAdapter extends SectionAdapter
{
    // ----------------------------------------------------
    // CONSTANT: -------
    // ----------------------------------------------------
    public static final int TYPE_UNKNOWN = -1;
    /**
     * getItemViewType returns only TYPE_UNKNOWN or TYPE_LAST.
     */
    public static final int TYPE_LAST    = 2;

    /**
     * kind is compared only with TABLE_TYPE_HOLDING; every other value, TABLE_TYPE_CASH included,
     * gets the header-then-item layout.
     */
    protected static final int TABLE_TYPE_HOLDING = 0;
    protected static final int TABLE_TYPE_CASH    = 1;

    // ----------------------------------------------------
    // PRIVATE OBJECT: ---
    // ----------------------------------------------------
    // data source:
    public final int                         kind;
    /**
     * For non-holding kinds these groups form the leading sections; their size also shifts the
     * item sections and decides the spacer colors in getSectionView for every kind.
     */
    public final ArrayList<ArrayList<RowItem>> headerGroups = new ArrayList<ArrayList<RowItem>>();
    public final ArrayList<ArrayList<RowItem>> itemGroups  = new ArrayList<ArrayList<RowItem>>();
    /**
     * Bound to header-section titles and, through bindAccount, to rows of header sections; holding
     * tables do not read it.
     */
    public AccountContext dataSource = null;
    /**
     * rowSource is cast to PortfolioSummary for holding rows and to AccountInfo for item-section
     * rows, so its type must match kind.
     */
    public DataSource             rowSource   = null;
    // table size:
    public int itemCount;

    /**
     * getCount reports itemCount as given rather than deriving it from the groups, so it starts at
     * 0 and stays there until a caller sets it.
     */
    public SectionedListAdapter(Activity aActivity, CustListView aTable, int aKind)
    {
        super(aActivity, aTable);
        kind = aKind;
        itemCount = 0;
    }

    /**
     * Empties a recycled holder by binding null data, an empty caption, QuoteField.None and false.
     * Non-holding tables clear both the account and the item binding because getRowView uses the
     * same CashHoldingViewHolder type for header and item sections.
     */
    @Override public final void resetRow(Object viewHolder)
    {
        switch (kind) {
            case TABLE_TYPE_HOLDING:
                if (viewHolder instanceof CashHoldingViewHolder)
                    ((CashHoldingViewHolder) viewHolder).bindSummary(null, "", QuoteField.None, false);
                return;
            default:
                if (viewHolder instanceof CashHoldingViewHolder) {
                    CashHoldingViewHolder holder = (CashHoldingViewHolder) viewHolder;
                    holder.bindAccount(null, "", QuoteField.None, false);
                    holder.bindItem(null, "", QuoteField.None, false);
                }
                return;
        }
    }

    @Override public final int getViewTypeCount()
    {
        switch (kind) {
            case TABLE_TYPE_HOLDING:
                return 1;
            default:
                return 3;
        }
    }

    @Override public final Object getItem(int position)
    { return null; }

    @Override public final int getCount()
    { return itemCount; }

    /**
     * Example: with 2 header groups and 3 item groups a non-holding table has 5 sections, 0–1 from
     * headerGroups and 2–4 from itemGroups.
     */
    @Override public final int getSectionCount()
    {
        switch (kind) {
            case TABLE_TYPE_HOLDING:
                return itemGroups.size();
            default: // header sections followed by item sections
                return headerGroups.size() + itemGroups.size();
        }
    }

    @Override public final int getRowCount(int section)
    {
        ArrayList<RowItem> row;

        switch (kind) {
        case TABLE_TYPE_HOLDING:
            if (section >= 0 && section < itemGroups.size()) {
                row = itemGroups.get(section);
                // A null or empty group yields 0 rows; a group of 4 entries yields 3.
                if ((row != null) && row.size() > 0)
                    return row.size() - 1;
            }
            return 0;
        default:
            if (section < 0 || section >= (headerGroups.size() + itemGroups.size()))
                return 0;

            int     length = 0;

            if (section < headerGroups.size()) {
                row    = headerGroups.get(section);
                length = ((row != null) && row.size() > 0) ? (row.size() - 1) : 0;
            }

            // Shifting by the header count maps a later section onto itemGroups: with 2 header
            // groups, section 3 reads itemGroups.get(1), while section 1 becomes -1 and keeps the
            // header length computed above.
            section -= headerGroups.size();

            if (section >= 0 && section < itemGroups.size()) {
                // length here = item size - 1, because the first row is the title, the remaining ones are items
                row    = itemGroups.get(section);
                length = ((row != null) && row.size() > 0) ? (row.size() - 1) : 0;
            }

            return length;
        }
    }

    /**
     * For holding tables position is a flat index over all groups laid end to end; the first entry
     * of each group gives TYPE_UNKNOWN and the others give TYPE_LAST. Example with group sizes 3
     * and 2: position 4 passes the first group (4 - 3 = 1) and lands inside the second, giving
     * TYPE_LAST. Position 3 becomes 0 at the second group and gives TYPE_UNKNOWN. Positions past 4
     * leave viewType at TYPE_UNKNOWN.
     */
    @Override public final int getItemViewType(int position)
    {
        switch (kind) {
            case TABLE_TYPE_HOLDING:
                if (position == 0 || itemGroups.size() <= 0)
                    return TYPE_UNKNOWN;

                int viewType = TYPE_UNKNOWN;
                for (ArrayList<RowItem> row : itemGroups) {
                    if (position == 0) return TYPE_UNKNOWN;
                    if (position < row.size()) {
                        viewType = TYPE_LAST;
                        break;
                    }
                    position -= row.size();
                }

                return viewType;
            default:
                return TYPE_UNKNOWN;
        }
    }

    @Override
    public final View getSectionView(int section, View convertView, ViewGroup parent)
    {
        // Spacer height in dip is 0 for the first section and 10 for the others; it matters only
        // when no header view is built.
        int paddingDip            = (section == 0) ? 0 : 10;
        int sectionBackColor      = UiUtils.getColor(ColorRes.BGCOLOR_HEADER_SUB);
        int bottomLineBackColor   = UiUtils.getColor(ColorRes.TRANSPARANT);
        int topLineBackColor      = UiUtils.getColor(ColorRes.BGCOLOR_PANEL_SEP);
        View     view               = convertView;
        RelativeLayout root           = null;
        RowViewHolder viewHolder      = null;
        RowItem rowData         = null;

        // the first item of a header group describes the section header:
        ArrayList<RowItem> dataList;
        switch (kind) {
            case TABLE_TYPE_HOLDING:
                // A header view is built only when itemGroups has a group at this index whose
                // first entry has a caption or a field other than None. Otherwise rowData is
                // cleared and a spacer is built below. Holding headers bind no data source.
                if (section < itemGroups.size()) {
                    rowData = ((dataList = itemGroups.get(section)) != null && dataList.size() > 0) ? dataList.get(0) : null;
                    if (rowData != null && (!StringUtils.isEmpty(rowData.caption) || rowData.field != QuoteField.None)) {
                        // A recycled view is reused only through its tag, which is cast to
                        // RowViewHolder; without a tag a new holder is built.
                        viewHolder = (convertView != null) ? (RowViewHolder) convertView.getTag() : null;
                        viewHolder = viewHolder == null ? new RowViewHolder(activity, parent) : viewHolder;

                        // init all views:
                        viewHolder.reset();
                        viewHolder.bind(null, rowData.caption, rowData.field, true);
                        UiUtils.post(new ViewTask(6, viewHolder), viewHolder.contentView);
                        view = viewHolder.views.root;
                    } else rowData = null;
                }
                break;
            default:
                // Only header sections can get a header view here; item sections of non-holding
                // tables fall through to the spacer.
                if (section < headerGroups.size()) {
                    rowData = ((dataList = headerGroups.get(section)) != null && dataList.size() > 0) ? dataList.get(0) : null;
                    if (rowData != null && (!StringUtils.isEmpty(rowData.caption) || rowData.field != QuoteField.None)) {
                        viewHolder = (convertView != null) ? (RowViewHolder) convertView.getTag() : null;
                        viewHolder = viewHolder == null ? new RowViewHolder(activity, parent) : viewHolder;

                        // init all views:
                        viewHolder.reset();
                        // Unlike the holding branch, header titles here are bound to the account
                        // data source.
                        viewHolder.bind(this.dataSource, rowData.caption, rowData.field, true);
                        UiUtils.post(new ViewTask(6, viewHolder), viewHolder.contentView);
                        view = viewHolder.views.root;
                    } else rowData = null;
                }
                break;
        }

        // The spacer view is built fresh each time. Despite its name, isInHeader is true for
        // sections past the header groups, and isInItem is true only for the first of those.
        // Example with 2 header groups: section 0 is transparent with 0 dip height, section 1 gets
        // the sub-header color at 10 dip, and section 2 is transparent and carries a 1 dip
        // separator line at its top.
        if (rowData == null) {
            // define all color for root view:
            boolean isInHeader = section >= headerGroups.size()?true:false;
            boolean isInItem =  (section - headerGroups.size()) == 0?true:false;
            boolean isFirst = section == 0?true:false;
            boolean divHeaderAvailable = headerGroups.size() > 0?true:false;

            sectionBackColor = (isFirst || isInHeader) ? bottomLineBackColor : sectionBackColor;
            // Integer.MIN_VALUE marks no separator line, so one is drawn only on the first item
            // section and only when header groups exist.
            topLineBackColor    = (isInItem && divHeaderAvailable) ? topLineBackColor : Integer.MIN_VALUE;

            view = root = new RelativeLayout(activity);
            if (sectionBackColor != Integer.MIN_VALUE) root.setBackgroundColor(sectionBackColor);
            root.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UiUtils.appConfig.dpToPx(paddingDip)));
            if (topLineBackColor != Integer.MIN_VALUE) {
                RelativeLayout line = new RelativeLayout(activity);
                line.setBackgroundColor(topLineBackColor);
                line.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UiUtils.appConfig.dpToPx(1)));
                root.addView(line);
            }
        }

        return view;
    }

    @Override
    public final View getRowView(ViewGroup parent, View view, int section, int position)
    {
        RowItem rowData = null;
        switch (kind) {
            case TABLE_TYPE_HOLDING: {
                // The section must be an index of itemGroups, as getSectionCount reports for
                // holding tables.
                ArrayList<RowItem> row = itemGroups.get(section);

                // Reuse assumes the tag of the recycled view is a CashHoldingViewHolder.
                CashHoldingViewHolder viewHolder = (view != null) ? (CashHoldingViewHolder) view.getTag() : null;
                viewHolder = viewHolder == null ? new CashHoldingViewHolder(activity, parent) : viewHolder;
                viewHolder.setRowStyle(2);

                // the first row of a section has no divider
                View divider = viewHolder.views.divider;
                if (divider != null) divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

                // Entry 0 is the section header, so row position p reads entry p + 1.
                if (position >= 0 && row != null && position < row.size())
                    rowData = row.get(position + 1);
                if (rowData != null)
                    viewHolder.bindSummary((PortfolioSummary) rowSource, rowData.caption, rowData.field, true);

                // The theme is applied on every call, after binding, so a recycled row takes the
                // current theme.
                viewHolder.applyTheme(config.theme);

                return (ViewGroup) viewHolder.views.rowView;
            }
            default: {
                // isInHeader is true for item sections. Those sections use itemGroups, row style 2
                // and AccountInfo data. Header sections use headerGroups, row style 1 and the
                // account data source.
                boolean isInHeader = (section >= headerGroups.size()) ? true : false;
                // Example with 2 header groups: section 3 reads itemGroups.get(1), and section 1
                // reads headerGroups.get(1).
                int groupIndex = isInHeader ? section - headerGroups.size() : section;
                ArrayList<RowItem> rows = (isInHeader ? itemGroups : headerGroups).get(groupIndex);

                // Rows of both section types share CashHoldingViewHolder, so a view recycled from
                // either can be reused once setRowStyle switches its style.
                CashHoldingViewHolder viewRow = (view != null) ? (CashHoldingViewHolder) view.getTag() : null;
                viewRow = viewRow==null ? new CashHoldingViewHolder(activity, parent) : viewRow;
                viewRow.setRowStyle(isInHeader ? 2 : 1);

                // the first row of a section has no divider
                View divider = viewRow.views.divider;
                if (divider != null) divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

                if (position >= 0 && rows != null && position < rows.size())
                    rowData = rows.get(position + 1);
                if (rowData != null) {
                    if (isInHeader)
                        viewRow.bindItem((AccountInfo) rowSource, rowData.caption, rowData.field, true);
                    else
                        viewRow.bindAccount(dataSource, rowData.caption, rowData.field, true);
                }

                viewRow.applyTheme(config.theme);

                return (ViewGroup) viewRow.views.rowView;
            }
        }
    }
}
