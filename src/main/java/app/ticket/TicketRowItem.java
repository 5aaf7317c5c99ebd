package app.ticket;

import types.QuoteField;

/**
 * Table row model class
 */
public final class TicketRowItem
{
	public final QuoteField rowType;
	public final int columnSpan;
	public String text = "";

	/**
	 * Normal constructor
	 *
	 * @param title
	 * @param type
	 * @param span
	 */
	public TicketRowItem(String title, QuoteField type, int span)
	{
		// Rows built in buildSections use span 1, except per-charge rows, which use 4.
		this.text = title;
		this.rowType = type;
		this.columnSpan = span;
	}
}
