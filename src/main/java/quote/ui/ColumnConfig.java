/*
 * Holds the settings for one quote column: a caption stored as either text or an Integer resource
 * id, the primary and secondary QuoteField it displays, a sort flag and a list of extra fields.
 * Both constructors set sortOrder to 0, and the caption-only constructor leaves the secondary
 * field as None.
 */
package quote.ui;

import types.QuoteField;

import java.util.ArrayList;

/**
 * 列配置项。
 */
public final class ColumnConfig {
	
	/**
	 * 标题资源id或文字。
	 * */
	public Object value = null;
	
	/**
	 * 列中最佳显示的<b>主</b>字段
	 * */
	public QuoteField primaryField = QuoteField.None;
	
	/**
	 * 列中最佳显示的<b>副</b>字段
	 * */
	public QuoteField secondaryField = QuoteField.None;
	
	/**
	 * 排列请求标志
	 * */
	public int sortOrder = 0;
	
	/**
	 * 附加字段列表。
     * */
	public final ArrayList fieldList = new ArrayList();
	
	public boolean enabled = false;

	/**
	 * 列配置項（以標題作為構造條件）。
	 * */
	public ColumnConfig(Object caption, QuoteField primary) {
		value = caption;
		primaryField = primary;
		secondaryField = QuoteField.None;
		sortOrder = 0;
	}
	
	/**
	 * 列配置項（以標題資源id作為構造條件）。
	 * */
	public ColumnConfig(Integer captionIcon, QuoteField primary, QuoteField secondary) {
		value = captionIcon;
		primaryField = primary;
		secondaryField = secondary;
		sortOrder = 0;
	}
	
	/**
	 * 添加字段。
	 * */
	public final void addField(QuoteField selector) {
        // 忽略空字段
        if (selector == QuoteField.None) {
            return;
        }
		
		ArrayList vList = fieldList;
        // The contains check and the add share one lock on the list, so each field is kept at most
        // once even with concurrent callers.
        synchronized (vList) {
            if (!vList.contains(selector)) {
                vList.add(selector);
            }
        }
	}
}
