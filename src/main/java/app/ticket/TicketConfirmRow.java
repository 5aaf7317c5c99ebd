/*
 * Renders one title/value row of the order confirmation table. The constructor inflates the row
 * layout, keeps the title and value text views, and tags the root view with the row. bind stores
 * the title, row type and enabled flag, then picks the value text by the item's class: fill
 * messages go through setOrderText, while margin messages, client info and commission details each
 * map a few row-type ordinals to one formatted field, and any unmatched type gives an empty
 * string. Text and style updates are posted to the activity as tasks, and none of them is posted
 * while the row is disabled.
 */
package app.ticket;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.ClientInfo;
import app.account.CommissionDetail;
import app.account.MarginInfo;
import config.AppConfig;
import settings.SettingsProvider;
import app.format.FormatType;
import app.format.StyleKind;
import app.format.UiUtils;
import app.format.ValueFormatter;
import lang.Language;
import app.message.FillMessage;
import app.message.MarginMessage;
import model.Market;
import types.QuoteField;
import types.Theme;
import app.order.ui2.OrderTextTask;
import ui.resources.ColorRes;
import ui.resources.DimenRes;
import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;
import app.style.StyleUpdateTask;
import app.ui.ViewTask;
import rows.RowViews;

/**
 * Order confirm view row class.
 */
public final class TicketConfirmRow
{
	// Text view holder
	public final RowViews views = new RowViews(this);

	// Instance reference
	public final AppConfig settings = AppConfig.instance();
	/**
	 * Both instances are shared singletons. Language and theme are read from settings once, in the
	 * constructor.
	 */
	public final SettingsProvider session = SettingsProvider.instance();
	public Activity activity = null;
	public final ViewGroup container;

	// Order parameter
	public boolean headerMode = false;
	public FillMessage order = null;
	public MarginMessage quote = null;
	public ClientInfo holding = null;
	public CommissionDetail charge = null;
	public String valueText = "";
	public QuoteField rowType = QuoteField.None;
	/**
	 * When false, bind posts no view task, and setText and applyStyle return at once, so a
	 * disabled row keeps whatever it last showed.
	 */
	public boolean enabled = true;

	// Language and theme
	public Language locale = null;
	/**
	 * Captured at construction and passed by bind to applyStyle. locale picks the language of
	 * client info labels.
	 */
	public Theme info = null;

	// ********************************** Main Process **********************************

	/**
	 * Constructor
	 */
	public TicketConfirmRow(Activity context, ViewGroup parent, boolean isHeader)
	{
		activity = context;
		headerMode = isHeader;

		// Create view
		container = parent;
		// The layout is inflated without being attached to parent; the parent only supplies layout
		// params, so whoever adds rows must add views.root.
		ViewGroup layout = (ViewGroup) activity.getLayoutInflater().inflate(LayoutRes.ticket_confirm_row_ctrl, container, false);
		views.root = layout;
		views.title = (TextView) layout.findViewById(ViewIds.lbl_Title);
		views.value = (TextView) layout.findViewById(ViewIds.lbl_Value);
		// The tag lets code that holds only the view get back to this row.
		layout.setTag(this);

		locale = settings.language;
		info = settings.theme;
	}

	/**
	 * Bind row data
	 */
	public final void bind(Object item, String colTitle, QuoteField rowType, boolean isEnabled)
	{
		// The column title is stored as valueText.
		valueText = colTitle;
		this.rowType = rowType;
		enabled = isEnabled;

		if (isEnabled)
			UiUtils.post(new ViewTask(8, this), activity);

		// Value Message
		if (item instanceof FillMessage)
		{
			FillMessage newValue = (FillMessage) item;
			if (order != null)
				order = null;
			if (newValue != null)
				order = newValue;

			// The switch inside setOrderText uses the row type stored just above, not the item.
			setOrderText(this.rowType, order);
		}
		else if (item instanceof MarginMessage)
		{
			MarginMessage newValue = (MarginMessage) item;
			if (quote != null)
				quote = null;
			if (newValue != null)
				quote = newValue;

			String text = "";
			// A row type of None, a null message, or an ordinal other than 688, 724 or 743 leaves
			// text empty, so setText clears any stale value.
			if (this.rowType != QuoteField.None)
			{
				MarginMessage data = quote;
				if (data != null)
				{
					// Row types are matched by QuoteField ordinal
					switch (this.rowType.ordinal())
					{
						case 688:
							text = data.limitText;
							break;
						case 724:
							text = ValueFormatter.formatByType(FormatType.FormatBuyPower, data.buyingPower, Integer.MIN_VALUE);
							break;
						case 743:
							text = data.marginText;
							break;
					}
				}
			}

			setText(text);
		}
		else if (item instanceof ClientInfo)
		{
			ClientInfo newValue = (ClientInfo) item;
			if (holding != null)
				holding = null;
			if (newValue != null)
				holding = newValue;

			String text = "";
			if (this.rowType != QuoteField.None)
			{
				// The client info held by the row is read through its MarginInfo type; only
				// ordinal 784 shows its label, in locale with English as the alternative.
				MarginInfo data = holding;
				if (data != null)
				{
					switch (this.rowType.ordinal())
					{
						case 784:
							text = data.text.getLabel(locale, Language.English);
							break;
					}
				}
			}

			setText(text);
		}
		else if (item instanceof CommissionDetail)
		{
			CommissionDetail newValue = (CommissionDetail) item;
			if (charge != null)
				charge = null;
			if (newValue != null)
				charge = newValue;

			String text = "";
			if (this.rowType != QuoteField.None)
			{
				CommissionDetail data = charge;
				if (data != null)
				{
					switch (this.rowType.ordinal())
					{
						case 835:
							// Only ordinal 835 shows the charge amount, formatted with the
							// ticket-charges format.
							text = ValueFormatter.formatByType(FormatType.TicketCharges, data.amount, Integer.MIN_VALUE);
							break;
					}
				}
			}

			setText(text);
		}

		// Apply style
		applyStyle(info);
	}

	/**
	 * Apply POJO object value
	 *
	 * @param dataType
	 */
	public final void setOrderText(QuoteField dataType, FillMessage order)
	{
		// A row type of None or a null order clears the value. Otherwise the row type's ordinal
		// selects which order field to format.
		if (dataType != QuoteField.None && order != null)
		{
			boolean isVN = AppConfig.instance().market == Market.VN;
			boolean isCustomLayout = false;
			boolean needUpdate = true;
			String text = "";
			// Row types are matched by QuoteField ordinal
			switch (dataType.ordinal())
			{
				// On the VN market with a non-empty order type, the row is rendered as the
				// OrderType row, and its own setText is skipped because the recursive call already
				// sets the text. Elsewhere, orderType "01" shows the market-price label, an empty
				// type shows the formatted scaledPrice, and any other type leaves the text empty.
				// For example, a non-VN order with type "05" ends with text "" and applyLayout.
				// Each branch that does not delegate also calls applyLayout.
				case 190:
				{
					boolean noOrderType = UiUtils.isNullOrEmpty(order.orderType);
					if (isVN)
					{
						if (!noOrderType)
						{
							// Show the order type instead of the price
							setOrderText(QuoteField.OrderType, order);
							needUpdate = false;
						}
						else
						{
							text = ValueFormatter.formatByType(FormatType.Price, order.scaledPrice, Integer.MIN_VALUE);
							isCustomLayout = true;
						}
					}
					else
					{
						if (!noOrderType)
						{
							// Market Price
							if (order.orderType.equals("01"))
								text = UiUtils.getString(StringRes.LBL_MARKET_PRICE);
						}
						else
							text = ValueFormatter.formatByType(FormatType.Price, order.scaledPrice, Integer.MIN_VALUE);
						isCustomLayout = true;
					}
					break;
				}

				// Order Status
				case 492:
					text = String.valueOf(order.status);
					break;

				// Disable Message
				case 501:
					text = UiUtils.getString(StringRes.LBL_DISABLE);
					break;

				case 525:
					text = order.symbol;
					break;

				// Order Type
				case 526:
					if (isVN)
					{
						short exchange = order.exchangeCode;
						text = ValueFormatter.getOrderTypeCode(order.orderType, exchange);
					}
					else
						text = session.getOrderTypeName(settings.language, order.orderType);

					// This layout step reads the row's stored order, not the order argument. On VN
					// with a non-empty type the value becomes 65dp wide, centred, unpadded and
					// bordered; otherwise it is 170dp, left-aligned, with 2dp padding and no
					// background.
					if (this.order != null)
					{
						boolean isVNMarket = AppConfig.instance().market == Market.VN;
						boolean isCod = !UiUtils.isNullOrEmpty(this.order.orderType) && isVNMarket;

						if (views.value != null)
						{
							int padding = isCod ? 0 : UiUtils.density.dp(2);
							int gravity = isCod ? Gravity.CENTER : (Gravity.CENTER_VERTICAL | Gravity.LEFT);
							int backgroundId = isCod ? UiUtils.getBorderDrawableId(ColorRes.DRAW_BORDER_ORDERTYPE) : 0;

							// Apply layout configuration
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) views.value.getLayoutParams();
							int width = isCod ? 65 : 170;
							layoutParams.width = UiUtils.density.dp(width);
							views.value.setGravity(gravity);
							views.value.setPadding(padding, 0, 0, 0);
							views.value.setBackgroundResource(backgroundId);
						}
					}
					break;

				// Order Qty
				case 532:
					text = ValueFormatter.formatByType(FormatType.FormatQty, order.quantity, Integer.MIN_VALUE);
					break;

				// Total Amount
				case 769:
					text = ValueFormatter.formatByType(FormatType.TicketAmount, order.amount, Integer.MIN_VALUE);
					break;

				case 834:
					text = ValueFormatter.formatByType(FormatType.TicketCharges, order.totalCharges, Integer.MIN_VALUE);
					break;

				case 826:
					text = ValueFormatter.formatByType(FormatType.TicketCharges, order.totalCharges, Integer.MIN_VALUE);
					break;

				// These paired ordinals share a source field: 827/832 format price, 828/833
				// scaledStopPrice and 830/831 limitPrice, all with the Price format.
				case 827:
				case 832:
					text = ValueFormatter.formatByType(FormatType.Price, order.price, Integer.MIN_VALUE);
					break;

				case 828:
				case 833:
					text = ValueFormatter.formatByType(FormatType.Price, order.scaledStopPrice, Integer.MIN_VALUE);
					break;

				case 830:
				case 831:
					text = ValueFormatter.formatByType(FormatType.Price, order.limitPrice, Integer.MIN_VALUE);
					break;
			}
			// The layout is applied before the text is posted. Only the branches that reach
			// ordinal 190 set isCustomLayout.
			if (isCustomLayout)
				applyLayout();

			if (needUpdate)
				setText(text);
		}
		else
			setText("");
	}

	/**
	 * Returns early without an order. On the HK market with a non-empty order type the value is
	 * 100dp wide, centred, unpadded and bordered; otherwise it is 170dp, left-aligned, with 2dp
	 * padding. The value's layout params must be RelativeLayout.LayoutParams for the cast to
	 * succeed.
	 */
	public final void applyLayout()
	{
		if (order == null)
			return;

		Market market = AppConfig.instance().market;
		boolean isHK = market == Market.HK;
		boolean isCod = !UiUtils.isNullOrEmpty(order.orderType);
		boolean isABTM = isHK && isCod;

		if (views.value != null)
		{
			int gravity = isABTM ? Gravity.CENTER : (Gravity.CENTER_VERTICAL | Gravity.LEFT);
			int padding = isABTM ? 0 : UiUtils.density.dp(2);
			int backgroundId = isABTM ? UiUtils.getBorderDrawableId(ColorRes.DRAW_BORDER_ORDERTYPE) : 0;
			int width = isABTM ? 100 : 170;

			// Apply layout configuration
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) views.value.getLayoutParams();
			layoutParams.width = UiUtils.density.dp(width);
			views.value.setGravity(gravity);
			views.value.setPadding(padding, 0, 0, 0);
			views.value.setBackgroundResource(backgroundId);
		}
	}

	/**
	 * Apply color style
	 */
	public final void applyStyle(Theme resInfo)
	{
		if (!enabled)
			return;
		if (info != null)
			info = resInfo;

		// Resource access
		boolean headerFlag = headerMode;
		Activity context = activity;

		// Pre-calculate Values
		StyleKind mode = headerFlag ? StyleKind.StyleVal : StyleKind.StyleDefCap;
		int bg = headerFlag ? UiUtils.getColor(ColorRes.BGCOLOR_HEADER_TOP) : 0;
		float textSize = context.getResources().getDimension(headerFlag ? DimenRes.fontsize_x_large : DimenRes.fontsize_medium);

		// Apply Style
		UiUtils.post(new StyleUpdateTask(this, textSize, mode, bg, 1), context);
	}

	/**
	 * Set text content
	 */
	public final void setText(String newValue)
	{
		// A null value posts nothing, while an empty string is still posted and so clears the
		// displayed value.
		if (!enabled)
			return;

		// Just Update Text
		if (newValue != null)
			UiUtils.post(new OrderTextTask(this, 8, newValue), activity);
	}

}
