/*
 * Runs a screen that moves stock from the sender account held in payee to another client account
 * chosen from a list. onDataChanged routes updates by source: settings rebuild the destination
 * list in applyPayeeGroups, the sender Payee rebuilds the transfer types in applyPayeeField, and
 * the selected TransferType refreshes the max quantity. setSelectedType keeps the fragment
 * observing exactly the selected type, and both rebuild paths end in refreshSubmitState. Quantity
 * comes from a NumPadView popup opened on the quantity field, with Long.MIN_VALUE in qty meaning
 * nothing entered. onAttach creates the pad, panels and dialogs that onViewCreated later anchors
 * and wires.
 */
package app.transfer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.NumPadView;

import java.util.ArrayList;
import java.util.Locale;

import account.Payee;
import account.TransferType;
import actions.EditTask;
import app.chart.ui.ProductType;
import app.format.FormatType;
import app.format.UiUtils;
import app.format.ValueFormatter;
import app.portfolio.PortfolioViews;
import g2.BrokerListener;
import data.DataSource;
import app.popup.Dialog2;
import lang.Language;
import numpad.NumPadListener;
import numpad.NumPadMode;
import popup.AnchorMode;
import popup.PopupEvent;
import ui.resources.DrawableIds;
import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ColorRes;
import ui.resources.ViewIds;
import settings.SettingsProvider;
import styles.FieldStyleTask;
import types.QuoteField;
import types.ScreenId;
import types.Theme;
import base.BaseFragment;
import util.StringUtils;

public class StockTransferFragment extends BaseFragment implements BrokerListener, NumPadListener {

	public static final int MODE_NONE = 0;

	/**
	 * Set only when applyDataContext receives a Payee; until then handleSessionEvent drops every
	 * event.
	 */
	public TransferHost host = null;
	
	public final PortfolioViews views = new PortfolioViews();
	
	/**
	 * profileFields is replayed through applyPayeeField by reloadAll, while transferFields is the
	 * field set passed to addObserver and removeObserver on the selected TransferType.
	 */
	public final ArrayList profileFields = new ArrayList();
	public final ArrayList transferFields = new ArrayList();
	
	/**
	 * Raw transfer types; applyPayeeField copies those that are non-null and have a description
	 * into validTypes.
	 */
	public final ArrayList transferList = new ArrayList();
	
	public Dialog2 payeeDialog = null;
	public Dialog2 typeDialog = null;
	
	public PayeePanel payeePanel = null;
	public TypePanel typePanel = null;
	
	/** Qty Input Helper */
	public NumPadView qtyPad = null;
	
	/** Stock Transfer To */	
	public final ArrayList payeeOptions = new ArrayList();
	
	/** Stock Transfer Types */
	public final ArrayList validTypes = new ArrayList();
	
	/**
	 * The sender account; its clientId fills the sender label and is removed from the destination
	 * choices.
	 */
	public Payee payee = null;
	
	/**
	 * Empty string means no destination is chosen; applyPayeeGroups resets it to the first option
	 * when it is empty or no longer listed.
	 */
	public String selectedPayee = "";
	
	public TransferType selectedType = null;
	
	/**
	 * Long.MIN_VALUE marks "no quantity entered" and turns into an empty string when the pad
	 * opens.
	 */
	public long qty = Long.MIN_VALUE;
	
	/** Field holding focus */
	public CustEditText focusedField = null;
	
	public StockTransferFragment() {
		screenId = ScreenId.StockTransfer;
		
		// Each list is cleared and filled while holding its own lock.
		synchronized (profileFields) {		
			profileFields.clear();
			profileFields.add(QuoteField.ClientID);
			profileFields.add(QuoteField.TransList);
		}
		
		synchronized (transferFields) {
			transferFields.clear();
			transferFields.add(QuoteField.Qty);
		}
	}
	
	/**
	 * Updates the style of the quantity field.
	 * @param isErr
	 */
	public final void updateQtyStyle(final boolean isErr){
		final CustEditText field = (CustEditText) views.qtyField;
		
		// Posted to the UI thread so it can be called from data callbacks as well as from input
		// events.
		UiUtils.runOnUiThread(new FieldStyleTask(field, isErr, DrawableIds.bg_edit_text_white_round, 
				DrawableIds.bg_edit_text_white_round_red, DrawableIds.bg_edit_text_white_round_highlight, 
				StringRes.LBL_QTY, 2), uiContext);
		
	}
	
	/**
	 * Ignores QuoteField.None and a null payee; only two field ordinals do any work.
	 */
	public final void applyPayeeField(final QuoteField f, final Payee userPayee){
		if (f == QuoteField.None || userPayee == null) {
			return;
		}
		
		final int tag = f.ordinal();
		
		switch (tag) {		
			case 492:
			{
				setValueText(views.senderValue, payee != null ? payee.clientId : "");
				
				break;
			}
			
			case 179:
			{
				// validTypes is locked for the whole rebuild, so refreshSubmitState, called inside
				// the lock, counts the finished list.
				synchronized (validTypes) {
					validTypes.clear();
					
					// Filter out Transfer Type without description
					for(TransferType t : (ArrayList<TransferType>) transferList){
						if (t == null) {
							continue;
						}
						
						if (StringUtils.isEmpty(t.description)) {
							continue;
						}
						
						validTypes.add(t);
					}
										
					// Example: selected type A with rebuilt list [B, C] gives B; an empty list
					// gives null, which clears the type and max-quantity labels.
					TransferType newSelected = selectedType;
					
					// Keep the current selection only if it is still valid
					if (newSelected != null) {
						if(!validTypes.contains(newSelected)){
							newSelected = null;
						}
					}
					
					// Pick first type as selected
					if (newSelected == null) {
						if (validTypes.size() > 0) {
							newSelected = (TransferType) validTypes.get(0);
						}
					}
					
					// The selection is updated before refreshSubmitState so the submit state
					// reflects the new list.
					setSelectedType(newSelected);
					refreshSubmitState();
				}
				
				break;
			}
		}
	}
	
	/**
	 * Show the max transferable quantity of the selected transfer type
	 * @param f
	 * @param selected
	 */
	public final void showMaxQty(final QuoteField f, final TransferType selected){
		
		// A null type leaves the max-quantity label showing its previous text.
		if (f == QuoteField.None || selected == null) {
			return;
		}
		
		final int tag = f.ordinal();
		
		switch (tag) {		
			case 532:
			{
				final TransferType type = selected;
				
				final long qtyVal = type.quantity;
				
				final String txt = ValueFormatter.format(FormatType.FormatQty, qtyVal, Integer.MIN_VALUE);
				
				setValueText(views.maxQtyValue, txt);
				break;
			}
		}		
	}
	
	/**
	 * Shows a blank value when no destination is chosen.
	 */
	public final void showPayee(){
		String value = "";
		
		if (!StringUtils.isEmpty(selectedPayee)) {
			value = selectedPayee;
		}		
		
		setValueText(views.payeeValue, value);
	}
	
	/**
	 * Focuses the field, clears any error style, and posts an EditTask; only the quantity field
	 * then gets the numeric pad popup.
	 */
	@Override
	public final void onTextClicked(final CustEditText field) {
		activateField(field);
		
		updateQtyStyle(false);
		
		UiUtils.runOnUiThread(new EditTask(this, 9, field), uiContext);
				
			if (field == (CustEditText) views.qtyField) {			
					int W = 350;
					int H = 350;
					
					final AnchorMode mode = AnchorMode.Any;
					
					// Screen mode 3 gets a 350x350 pad, and any other mode gets 410x410.
					if (deviceConfig.screenMode == 3) {
						W = 350;
						H = 350;
					}else{
						W = 410;
						H = 410;	
					}
					
					final String qtyStr;
					
					final long qtyPad_ = qty;
					
					// Locale.US keeps the digits ASCII for the pad, so qty 1500 becomes "1500" on
					// every device, and the sentinel becomes "".
					if (qtyPad_ != Long.MIN_VALUE) {	
						qtyStr = String.format(Locale.US, "%d", qtyPad_);
					}else{
						qtyStr = "";
					}
					
					qtyPad.setValue(qtyStr, qtyStr);
					
					showPopup(qtyPad, (CustEditText) views.qtyField, W, H, mode, false);
			}
	}

	@Override
	public final void onTextBegin(final CustEditText field) {}

	@Override
	public final void onTextChanged(final CustEditText field, final String text) {}

	@Override
	public final void onTextCleared(final CustEditText field) {
		// Clearing drops the error style for any field but resets qty only for the quantity field.
		updateQtyStyle(false);
		
		/** Quantity Field */
			if (field == (CustEditText) views.qtyField) {
				qty = Long.MIN_VALUE;
				field.clearValue();
			}
	}

	@Override
	public final void onTextReleased(final CustEditText field) {
		// Focus is released only if this field holds it; highlight and style are reset either way.
		if (field != null) {
			/** Release focus held by this field */
			if (focusedField == field) {
				setFieldFocused(field, false);
				focusedField = null;
			}
			
			field.setHighlight(false);	
			field.refreshStyle();
		}
	}
	
	@Override
	public final void onPopupDismissed(final PopupEvent event) {
		final CustEditText field = (CustEditText) views.qtyField;
		
		// A null check is needed because the pad can be dismissed while the view is gone.
		if (field != null) {
			field.setHighlight(false);
			field.refreshStyle();
		}
	}
	
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		// Binds every widget into the shared views holder; later methods null-check the ones they
		// use.
		final View theView = inflater.inflate(LayoutRes.stocktransfer_view_ctrl, container, false);
		
		views.senderContainer = (ViewGroup) theView.findViewById(ViewIds.view_SenderDetailsContainer);
		views.transferContainer = (ViewGroup) theView.findViewById(ViewIds.view_TransferDetailsContainer);
		views.payeeContainer = (ViewGroup) theView.findViewById(ViewIds.view_PayeeOptionsContainer);
		views.typeContainer = (ViewGroup) theView.findViewById(ViewIds.view_TypeOptionsContainer);
		views.qtyField = (CustEditText) theView.findViewById(ViewIds.txt_Qty);
		views.notAvailableLabel = (TextView) theView.findViewById(ViewIds.lblCap_NotAvailable);
		views.senderCaption = (TextView) theView.findViewById(ViewIds.lblCap_Sender);
		views.senderValue = (TextView) theView.findViewById(ViewIds.lblVal_Sender);
		views.payeeCaption = (TextView) theView.findViewById(ViewIds.lblCap_Payee);
		views.payeeValue = (TextView) theView.findViewById(ViewIds.lblVal_Payee);
		views.typeCaption = (TextView) theView.findViewById(ViewIds.lblCap_Type);
		views.typeValue = (TextView) theView.findViewById(ViewIds.lblVal_Type);
		views.maxQtyCaption = (TextView) theView.findViewById(ViewIds.lblCap_MaxTransferQty);
		views.maxQtyValue = (TextView) theView.findViewById(ViewIds.lblVal_MaxTransferQty);
		views.payeeNotation = (ImageView) theView.findViewById(ViewIds.notation_Payee);
		views.typeNotation = (ImageView) theView.findViewById(ViewIds.notation_Type);
		views.confirmButton = (CustButton) theView.findViewById(ViewIds.btn_Confirm);
		views.separator1 = theView.findViewById(ViewIds.view_sep1);
		views.separator2 = theView.findViewById(ViewIds.view_sep2);
		
		return theView;
	}
	
	@Override
	public final void onViewCreated(final View theView,
			final Bundle savedInstanceState) {
		super.onViewCreated(theView, savedInstanceState);
		
		final View btn = (CustButton) views.confirmButton;
		if (btn != null) {
			// The second ClickHandler argument tells the three targets apart: 0 is confirm, 1 is
			// payee and 2 is type.
			btn.setOnClickListener(new ClickHandler(this, 0));
		}
		
		View container = views.payeeContainer;
		
		if (container != null) {
			container.setOnClickListener(new ClickHandler(this, 1));
		}
		
		container = views.typeContainer;
		
		if (container != null) {
			container.setOnClickListener(new ClickHandler(this, 2));
		}
		
		// The dialogs come from onAttach, which the fragment lifecycle runs before the view is
		// created, so they normally exist here to be anchored.
		final Dialog2 payeeDialog_ = payeeDialog;
		
		if (payeeDialog_ != null) {
			payeeDialog_.anchorView = views.payeeContainer;
			payeeDialog_.position = 2;
		}
		
		final Dialog2 typeDialog_ = typeDialog;
		
		if (typeDialog_ != null) {
			typeDialog_.anchorView = views.typeContainer;
			typeDialog_.position = 2;
		}
		
		final CustEditText field = (CustEditText) views.qtyField;
		
		if (field != null) {
			// Routes the quantity field's text callbacks to this fragment.
			field.listener = this;
		}		
	}
	
	@Override
	public final void o1() {
	    H = true;
	}
	
	@Override
	public final void q1() {
	    H = true;
	}
	
	/**
	 * Everything is created only when null, so a re-attach reuses the existing pad, panels and
	 * dialogs.
	 */
	@Override
	public final void onAttach(final Context context) {
		super.onAttach(context);
		
		/** Quantity Entry */
		if (qtyPad == null) {
			qtyPad = new NumPadView(uiContext);
			
			/** Add Listener to NumPad */
			qtyPad.listener = this;
			qtyPad.setMode(NumPadMode.Qty);	
			// The pad accepts at most 12 characters of quantity.
			qtyPad.setMaxChar(12);
		}			
		
		/** Payee List */
		if (payeePanel == null) {
			payeePanel = new PayeePanel(uiContext);
			payeePanel.listener = this;			
		}
		
		if (payeeDialog == null) {
			payeeDialog = new Dialog2(uiContext);
			payeeDialog.setContentView(payeePanel);
		}
		
		/** Type List */
		if (typePanel == null) {
			typePanel = new TypePanel(uiContext);
			typePanel.listener = this;			
		}
				
		if (typeDialog == null) {
			typeDialog = new Dialog2(uiContext);
			typeDialog.setContentView(typePanel);
		}
	}
	
	@Override
	public final void m1(final Bundle savedInstanceState) {
		super.m1(savedInstanceState);
	}
	
	/**
	 * A Payee update is applied only when it equals the sender, and a TransferType update only
	 * when it is the selected type; all others are ignored.
	 */
	@Override
	public final void onDataChanged(final DataSource source, final QuoteField field) {
		super.onDataChanged(source, field);
		
		if (source instanceof SettingsProvider) {
			applyPayeeGroups(field, (SettingsProvider) source);
		}else if (source instanceof Payee) {
			final Payee src = (Payee) source;
			
			if (src.equals(payee)) {
				applyPayeeField(field, src);
			}
		}else if (source instanceof TransferType) {
			final TransferType src = (TransferType) source;
			
			if (src.equals(selectedType)) {
				showMaxQty(field, src);
			}
		}
	}
	
	/**
	 * Submitting needs at least one destination and one valid type; for example, client ids [A, B]
	 * with sender B still pass if any type has a description.
	 */
	public final void refreshSubmitState(){
		updateInputState();
		
		boolean hasPayee = payeeOptions.size() > 0;
		boolean hasValidType = validTypes.size() > 0;		
		final boolean isPass = hasPayee && hasValidType;
		
		// The pass flag is handed to a task on the UI thread.
		UiUtils.runOnUiThread(new ProductType(this, isPass, 11), uiContext);	
	}
	
	@Override
	public final void applyTheme(final Theme theme) {
		super.applyTheme(theme);
		
		applyBackground(views.senderContainer, ColorRes.DRAW_BG_PANEL_ROUND_HEAD);
		applyBackground(views.transferContainer, ColorRes.DRAW_BG_PANEL_ROUND_BODY);
		
		int color;
		
		/** Caption */
			color = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_CAP);
			
			applyTextColor(views.senderCaption, color);
			applyTextColor(views.payeeCaption, color);
			applyTextColor(views.typeCaption, color);
			applyTextColor(views.maxQtyCaption, color);
		
		/** Values */
			color = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL);
			applyTextColor(views.notAvailableLabel, color);
			
			applyTextColor(views.senderValue, color);
			applyTextColor(views.payeeValue, color);
			applyTextColor(views.typeValue, color);
			applyTextColor(views.maxQtyValue, color);
			
		/** Divider */
			color = UiUtils.getColor(ColorRes.BGCOLOR_PANEL_SEP);
			applyBackgroundColor(views.separator1, color);
			applyBackgroundColor(views.separator2, color);
			
		/** Buttons */
			final int btnColor, btnHighlightColor, btnDisabledColor, btnTxtColor2;
		
			btnColor = UiUtils.getColor(ColorRes.BGCOLOR_BTN_DEF);
			btnHighlightColor = UiUtils.getColor(ColorRes.BGCOLOR_BTN_DEF_HIGHLIGHT);
			btnDisabledColor = UiUtils.getColor(ColorRes.BGCOLOR_BTN_DEF_DISABLE);
			btnTxtColor2 = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_DEF_WHITE);
			
			final CustButton btn;
			
			btn = (CustButton) views.confirmButton;
			if (btn != null) {
				btn.setColors(btnColor, btnHighlightColor);
				btn.setDisabledColors(btnDisabledColor, btnTxtColor2);
			}
			
		/** Dropdown Panels */			
		if (payeePanel != null) {
			payeePanel.applyTheme(theme);
		}
		
		if (typePanel != null) {
			typePanel.applyTheme(theme);
		}			
	}
	
	/** The holding the screen opens with: its host asks the server for the accounts and lots. */
	@Override
	public final void applyDataContext(final Object data, final boolean active) {
		if (data instanceof Payee) {
			host = new TransferHost(this, (Payee) data);
		}
	}
	
	@Override
	public final void handleSessionEvent(final message.Event event) {
		if (host != null) {
			host.onReply(event);
		}
	}
	
	@Override
	public final void markLoaded(){
		loaded = true;
	}
	
	public final void reloadAll() {
		// With no sender, an empty Payee is used because applyPayeeField skips a null payee; the
		// sender label then shows "" because case 492 reads the payee field.
		final Payee payee = this.payee != null ? this.payee : new Payee("", "");
		
		notifyEnabled = false;
		
		for (QuoteField field : (ArrayList<QuoteField>) profileFields) {
			applyPayeeField(field, payee);
		}
		
		notifyEnabled = true;
		
		// Runs after the profile replay so the sender, if present, is known and can be excluded.
		applyPayeeGroups(QuoteField.ClientGroups, clientSettings);
		
		UiUtils.runOnUiThread(new UiRefreshTask(this, 0), uiContext);
	}
	
	/**
	 * Ignores QuoteField.None and null settings; only one field ordinal rebuilds the destination
	 * list.
	 */
	public final void applyPayeeGroups(final QuoteField f, final SettingsProvider settings){
		if (f == QuoteField.None) {
			return;
		}	
		
		if (settings == null) {
			return;
		}
		
		final int tag = f.ordinal();
		
		switch (tag) {		
		case 150:{
			synchronized (payeeOptions) {
				payeeOptions.clear();
				
				// The copy keeps removing the sender from altering settings.clientIds.
				final ArrayList groups = new ArrayList(settings.clientIds);				
				
				// Remove Self Sender Account
				if (payee != null) {
					if (groups.contains(payee.clientId)) {
						// remove(Object) drops only the first match, so a duplicated sender id
						// would stay in the list.
						groups.remove(payee.clientId);
					}
				}				
				
				if (groups.size() > 0) {					
					payeeOptions.addAll(groups);
				}
				
				// Validate Payee
				if (!StringUtils.isEmpty(selectedPayee)) {
					if(!payeeOptions.contains(selectedPayee)){
						selectedPayee = "";
					}
				}
				
				if (StringUtils.isEmpty(selectedPayee)) {
					if (payeeOptions.size() > 0) {											
						selectedPayee = (String) payeeOptions.get(0);
					}
				}
				
				showPayee();
				refreshSubmitState();
			}
			
			break;
		}
		
		}
	}
	
	/**
	 * The old type is unobserved before the new one is observed, so at most one type notifies this
	 * fragment; passing null just detaches and clears the labels.
	 */
	public final void setSelectedType(final TransferType selected){
		DataSource old = this.selectedType;
		
		// Stop observing the previous type
		if (old != null) {
			old.removeObserver(this, transferFields);
			
			this.selectedType = null;
		}
		
		// Observe the new type		
		if (selected != null) {
			this.selectedType = selected;				
			selected.addObserver(this, transferFields);
		}
			
		setValueText(views.typeValue, selectedType != null ? selectedType.description : "");
		showMaxQty(QuoteField.Qty, selectedType);
	}
	
	/**
	 * Dropping the selection also stops observing it; validTypes is kept, so the type label stays
	 * empty until applyPayeeField runs again.
	 */
	public final void resetForm(){
		// Clear entered quantity
		qty = Long.MIN_VALUE;
		focusedField = null;
		
		setSelectedType(null);
		
		setValueText(views.senderValue, payee != null ? payee.clientId : "");		
		showPayee();
		
		setValueText(views.typeValue, selectedType != null ? selectedType.description : "");		
		showMaxQty(QuoteField.Qty, selectedType);
		
		UiUtils.runOnUiThread(new UiRefreshTask(this, 0), uiContext);
	}
	
	@Override
	public final void v1() {
		super.v1();
		// Replays the profile fields and payee groups after the inherited handling.
		reloadAll();
	}
	
	@Override
	public final void onVisibilityChanged(final boolean visible) {
		// Each call resets the input state and the whole form.
		super.onVisibilityChanged(true);
		
		updateInputState();
		
		resetInputState();
		
		resetForm();
	}
	
	@Override
	public final void p1() {
		super.p1();
	}
	
	@Override
	public final void s1() {
		super.s1();
	}
	
	@Override
	public final void t1() {
		super.t1();
		// Clears any error style on the quantity field after the inherited handling.
		updateQtyStyle(false);
	}
	
	@Override
	public final void w1() {
		super.w1();
	}
	
	@Override
	public final void applyLabels(final Language lang) {
		// Hides the order section before setting the form's labels.
		hideOrderSection();
		
		setLabel(views.notAvailableLabel, StringRes.LBL_NOT_AVAILABLE);		
		setLabel(views.senderCaption, StringRes.LBL_FROM);
		setLabel(views.payeeCaption, StringRes.LBL_TO);
		
		setLabel(views.typeCaption, StringRes.LBL_TYPE);
		setLabel(views.maxQtyCaption, StringRes.LBL_MAX_QTY);
		
		setLabel((CustButton) views.confirmButton, StringRes.BTN_CONFIRM);
	}
	
	@Override
	public final void applyQtyText(final String qtyText) {
		long v;
		
		/** Entered quantity */
		if (StringUtils.isEmpty(qtyText)) {
			v = Long.MIN_VALUE;
		}else{
			v = Long.parseLong(qtyText);
		}
		
		// An unchanged value returns early, so no refresh task is posted.
		if (v == qty) {
			return;
		}else{
			qty = v;
			
			UiUtils.runOnUiThread(new UiRefreshTask(this, 0), uiContext);
		}		
	}
	
	/**
	 * Full Qty NumPad
	 */
	@Override
	public final void onNumPadValue(final NumPadView pad, final String text) {		
		// Every pad value is pushed through applyQtyText, which stores it in qty and refreshes the
		// screen only on change.
		updateInputState();
		applyQtyText(text);
	}
	
}
