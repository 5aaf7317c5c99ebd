/*
 * Drives a one-time-password screen. onCreateView inflates the layout and stores each control in
 * the shared views holder. onViewCreated wires the text and click listeners. onResume subscribes
 * to four OTP fields of the data source, binds the current values and starts a one-second timer;
 * onPause cancels the timer and removes the same subscriptions. Field changes arrive through
 * onDataChanged and are routed by bindStatus, which updates the request time, the request button
 * countdown, the open button label and the remark text. Typed characters are kept in otpInput;
 * submitOtp hands them to the callback, or shows an error hint when empty, and resetCallback
 * reports null instead.
 */
package app.otp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.o0_2;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;

import util.StringUtils;
import settings.SettingsProvider;

import g2.BrokerListener;
import data.DataSource;

import quote.ui.OrderUpdateEvent;

import h2.OtpController;

import j0.LocaleStore;

import l.LoginToggle;

import lang.Language;

import p4.AuthHelper;

import r.Codes;

import types.QuoteField;
import types.Theme;

import s1.LoadTask;

import app.format.FormatType;
import app.format.UiUtils;
import app.format.ValueFormatter;

import stream.SecondTimerTask;

import base.BaseFragment;
import x4.ImageTask;

import java.util.Date;
import java.util.Locale;
import java.util.Timer;

// OTP UI logic for request, fill, submit, and abort
public class OtpFragment extends BaseFragment implements BrokerListener
{
	public static final int UNSET = 0;
	
	// helper components
	
	public Activity activity;
	public AuthHelper authHelper;
	public OtpController controller;

	/**
	 * Field currently drawn highlighted; setFocusedField unhighlights it before highlighting a new
	 * one, so that path leaves at most one field highlighted.
	 */
	public CustEditText highlightedField;
	/**
	 * Receiver of the OTP result; submitOtp and resetCallback cast it to PayeePanel, so whatever
	 * is assigned here must be a PayeePanel or those calls throw ClassCastException.
	 */
	public BaseFragment callback = null;
	/**
	 * Final, so bindStatus cannot reassign it and instead copies each new request time into it
	 * through StringUtils.copyDate.
	 */
	public final Date startDate;
	/**
	 * Base of the request countdown; when StringUtils.isNullDate reports it unset,
	 * updateRequestButton counts zero elapsed seconds.
	 */
	public Date reqDate;
	public Timer timer;
	/**
	 * Latest text of the OTP field, written by onTextChanged and onTextCleared and read by
	 * submitOtp; starts empty and is emptied again by resetOtp.
	 */
	public String otpInput;
	
	/**
	 * Read through Codes.codeOf in updateLoginButton: codes 1 and 2 label the button OK, any other
	 * code labels it Login.
	 */
	public int mode;
	/**
	 * Holds the looked-up controls; they are filled in onCreateView, so before that they are null.
	 */
	public final OrderUpdateEvent views;
	
	public o0_2 savedState;
		
	public OtpFragment()
	{
		OrderUpdateEvent v = new OrderUpdateEvent();
		v.sep1 = null;
		v.sep2 = null;
		v.title = null;
		v.reqTimeLabel = null;
		v.reqTimeValue = null;
		v.remarkLabel = null;
		v.otpField = null;
		v.loginButton = null;
		v.cancelButton = null;
		v.requestButton = null;
		v.openButton = null;
		v.loadingIcon = null;
		v.skipAuthLayout = null;
		v.skipAuthLabel = null;
		v.termsButton = null;
		views = v;
		// No timer exists until onResume; its null check there keeps a second timer from being
		// scheduled.
		timer = null;
		
		otpInput = "";
		mode = 1;
		highlightedField = null;
		startDate = StringUtils.emptyDate();
		reqDate = StringUtils.emptyDate();
		
		savedState = null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	// Prepare the helpers once attached to an activity
	@Override
	public void onAttach(Context ctx_)
	{
		super.onAttach(ctx_);
		// Helpers are built only when the context is an Activity, and each only once, so a later
		// re-attach keeps the existing AuthHelper and OtpController.
		if (ctx_ instanceof Activity)
		{
			activity = (Activity)ctx_;
			
			// prepare helpers
			if (null == authHelper && null != activity)
				authHelper = new AuthHelper(activity);
			if (null == controller)
			{
				controller = new OtpController();
				// Gives the controller a back reference to this fragment.
				controller.host = this;
			}
		}
	}
	
	@Override
	public void onDetach()
	{
		super.onDetach();
		active = true;
	}
    
    @Override
    public View onCreateView(LayoutInflater ctx_, ViewGroup parent_, Bundle state_)
    {
        // Inflated with attachToRoot false, so the fragment framework adds the returned view. Each
        // cast below throws if a layout id resolves to a different widget type.
        View self = ctx_.inflate(LayoutRes.onetimepassword_view_ctrl, parent_, false);
        
        // link controls dynamically
		OrderUpdateEvent v = views;
		
		// main layout
		v.sep1 = self.findViewById(ViewIds.view_sep1);
		v.sep2 = self.findViewById(ViewIds.view_sep2);
		v.title = (TextView)self.findViewById(ViewIds.lbl_Title);
		
		// request time
		v.reqTimeLabel = (TextView)self.findViewById(ViewIds.lblCap_ReqTime);
		v.reqTimeValue = (TextView)self.findViewById(ViewIds.lblVal_ReqTime);
		
		v.remarkLabel = (TextView)self.findViewById(ViewIds.lbl_remark);
		v.otpField = (CustEditText)self.findViewById(ViewIds.lbl_one_time_pw);
		
		// bottom buttons
		v.loginButton = (CustButton)self.findViewById(ViewIds.btn_Login);
		v.cancelButton = (CustButton)self.findViewById(ViewIds.btn_Cancel);
		v.requestButton = (CustButton)self.findViewById(ViewIds.btn_Refresh);
		v.openButton = (CustButton)self.findViewById(ViewIds.btn_Open);
		v.loadingIcon = (ProgressBar)self.findViewById(ViewIds.icon_loading);
		
		// skip authorization
		v.skipAuthLayout = (RelativeLayout)self.findViewById(ViewIds.view_Skip_Authorization);
        v.skipAuthIcon = (ImageView)self.findViewById(ViewIds.img_skipAuthorization);
        v.skipAuthLabel = (TextView)self.findViewById(ViewIds.lblCap_SkipAuth);
        v.termsButton = (CustButton)self.findViewById(ViewIds.btn_Terms);
        
        return self;
    }
    
    @Override
	public void onViewCreated(View self, Bundle state_)
	{
		super.onViewCreated(self, state_);
		
		OrderUpdateEvent v = views;
		// 1 :: OTP field
		if (null != (CustEditText)v.otpField)
			((CustEditText)v.otpField).listener = this;
		
		// 2 :: buttons
		if (null != (CustButton)v.loginButton)
			((CustButton)v.loginButton).setOnClickListener(new ClickAction(this, 0));
		if (null != (CustButton)v.cancelButton)
			((CustButton)v.cancelButton).setOnClickListener(new ClickAction(this, 1));
		if (null != (CustButton)v.requestButton)
			((CustButton)v.requestButton).setOnClickListener(new ClickAction(this, 2));
		if (null != (CustButton)v.openButton)
			((CustButton)v.openButton).setOnClickListener(new ClickAction(this, 3));
		
        // 3 :: skip authorization button
        if (null != (ImageView)v.skipAuthIcon)
            ((ImageView)v.skipAuthIcon).setOnClickListener(new ClickAction(this, 4));
        
        // 4 :: terms button
        if (null != (CustButton)v.termsButton)
            ((CustButton)v.termsButton).setOnClickListener(new ClickAction(this, 5));
        
        // 5 :: icon
        UiUtils.runOnActivity(new ImageTask(this, 
            (ImageView)v.skipAuthIcon, false, 4), activity);
		
		savedState = Y0();
	}
	
	// Bind UI components with logic code
	@Override
	public void onResume()
	{
		super.onResume();
		
		// (re)-bind the dynamics
		dataSource.addListener(this, QuoteField.OTPReqTime);
		dataSource.addListener(this, QuoteField.OTPSupportNum);
		dataSource.addListener(this, QuoteField.OTPWaitTime);
		dataSource.addListener(this, QuoteField.SmsNum);
		// Binding now shows the current values without waiting for a change notification.
		bindStatus(QuoteField.OTPMethod, dataSource);
		bindStatus(QuoteField.OTPReqTime, dataSource);
		bindStatus(QuoteField.OTPWaitTime, dataSource);
		
		updateLoginButton();
		updateHint(false);
        
		buttonList.add((CustButton)views.cancelButton);
		buttonList.add((CustButton)views.loginButton);
		buttonList.add((CustButton)views.requestButton);
		buttonList.add((CustButton)views.openButton);
        
        // load the image
        ImageView icon = (ImageView)views.skipAuthIcon;
        if (null != icon)
        {
            ImageTask task = new ImageTask(this, icon, false, 4);
            UiUtils.runOnActivity(task, activity);
        }
		
		applyLanguage(appConfig.language);
		
		// ticks every second to refresh the request countdown
		if (null == timer)
		{
			timer = new Timer("OTPTimer_Second");
			timer.schedule(new SecondTimerTask(this), 0L, 1000L);
		}
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		if (null != timer)
		{
			timer.cancel();
			timer = null;
		}
		
		dataSource.removeListener(this, QuoteField.OTPReqTime);
		dataSource.removeListener(this, QuoteField.OTPSupportNum);
		dataSource.removeListener(this, QuoteField.OTPWaitTime);
		dataSource.removeListener(this, QuoteField.SmsNum);
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		active = true;
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}
	
	@Override
	public void applyLanguage(Language a_)
	{
		// Refreshes the fixed labels, then re-binds OTPMethod so the open button label follows the
		// new language; the language argument itself is not read.
		bindLabels();
		OrderUpdateEvent v = views;
		setLabel((TextView)v.title, StringRes.TT_ONE_TIME_PW);
		setLabel((TextView)v.reqTimeLabel, StringRes.LBL_REQUEST_TIME);
		setLabel((CustButton)v.cancelButton, StringRes.BTN_CANCEL);
		bindStatus(QuoteField.OTPMethod, dataSource);
	}
	
	@Override
	public void styleButtons(Theme s_)
	{
		super.styleButtons(s_);
		OrderUpdateEvent v = views;
		if (null != (CustButton)v.requestButton)
			((CustButton)v.requestButton).setColors(Color.DKGRAY, Color.GRAY);
		if (null != (CustButton)v.openButton)
			((CustButton)v.openButton).setColors(Color.DKGRAY, Color.GRAY);
	}
	
	@Override
	public void onVisibilityChanged(boolean visible_)
	{
		super.onVisibilityChanged(visible_);
		updateRequestButton();
		Runnable action = new OtpAction(this, 2);
		UiUtils.runOnActivity(action, activity);
	}
	
	@Override
	public void onSetUserVisible(boolean visible_)
	{
		// always set as visible
		super.onSetUserVisible(true);
	}
	
	@Override
	public void onDataChanged(DataSource dataSource_, QuoteField field_)
	{
		super.onDataChanged(dataSource_, field_);
		// Only SettingsProvider sources reach bindStatus; other sources still pass through the
		// base implementation above.
		if (dataSource_ instanceof SettingsProvider)
			bindStatus(field_, (SettingsProvider)dataSource_);
	}
	
	@Override
	public void onAttachCleanup()
	{
		cleanupRequested = true;
	}
	
	// Update the OTP field hint, optionally flagged as error
	public void updateHint(boolean error)
	{
		CustEditText input = (CustEditText)views.otpField;
		Runnable action = new HintAction(this, input, error, StringRes.LBL_AUTH_CODE, 0);
		UiUtils.runOnActivity(action, activity);
	}
	
	public boolean isSoftToken()
	{
		// Upper-casing makes the check case-insensitive, so "x" counts like "X". A null token type
		// becomes empty and counts as not soft.
		String tt = dataSource.tokenType;
		tt = null != tt ? tt.toUpperCase() : "";
		return tt.equals("X") ||
			tt.equals("Z");
	}
	
	public void bindStatus(QuoteField field_, SettingsProvider quote_)
	{
		// QuoteField.None and a null provider are ignored. Every case but OTPSupportNum and SmsNum
		// returns early, so only those two fall through to rebuild the remark.
		if (QuoteField.None == field_ || null == quote_)
			return;
		
		OrderUpdateEvent v = views;
		switch (field_)
		{
			case OTPReqTime:
			{
				// refresh request date
				Date reqTime = quote_.startDate;
				// Copies only when the stored time is unset or differs. A repeated notification
				// with the same time leaves reqDate and the countdown alone, while the time label
				// below is refreshed either way.
				if (StringUtils.isNullDate(startDate)
					|| !startDate.equals(reqTime))
				{
					StringUtils.copyDate(startDate, reqTime, false);
					// A null request time clears the countdown base. Otherwise the base comes from
					// the provider's fallbackReqDate, not from the request time itself.
					reqDate = StringUtils.isNullDate(startDate) ?
						StringUtils.emptyDate() : quote_.fallbackReqDate;
					updateRequestButton();
				}
				
				// update timestamp
				setTextSafe((TextView)v.reqTimeValue, 
					ValueFormatter.formatDateTime(FormatType.Time, 
						reqTime));
				return;
			}
			case OTPWaitTime:
				// reset request button label, then the remark
				updateRequestButton();
				// Both OTPWaitTime and OTPMethod recurse with SmsNum, because the remark depends
				// on the wait time and the token type.
				bindStatus(QuoteField.SmsNum, quote_);
				return;
			case OTPMethod:
			{
				// label the open button by token type
				CustButton btn = (CustButton)views.openButton;
				String tt = dataSource.tokenType;
				tt = null != tt ? tt.toUpperCase() : "";
				// Only token type "Z" selects LBL_TOKENPRO; any other value, including null,
				// selects LBL_ALERTPRO.
				final boolean isTokenPro = tt.equals("Z");
				final int id = isTokenPro ? 
					StringRes.LBL_TOKENPRO : StringRes.LBL_ALERTPRO;
				setLabel(btn, id);
				Runnable action = 
					new OtpAction(this, 1);
				// Unlike the other actions here, this one is posted with runOnMain instead of
				// through the activity.
				UiUtils.runOnMain(action);
				updateRequestButton();
				bindStatus(QuoteField.SmsNum, quote_);
				return;
			}
			case OTPSupportNum:
			case SmsNum:
				break;
			default:
				return;
		}
		
		// reset remark
		String label = UiUtils.getLabel(isSoftToken() ?
			StringRes.LBL_SOFTTOKEN_REMARK : 
			StringRes.LBL_AUTH_CODE_REMARK);
		
		// token remark, only for non soft tokens
		String textAutoLogon = !isSoftToken() && !StringUtils.isEmpty(quote_.tokenRemark) ?
			quote_.tokenRemark : "";
		
		// wait time in minutes
		int waitSec = quote_.otpWaitTime;
		int textMin;
		// Seconds are truncated to whole minutes: 150 gives 2 and 59 gives 0. A 0 leaves the
		// minutes text empty.
		if (waitSec != Integer.MIN_VALUE && waitSec > 0)
			textMin = waitSec / 60;
		else
			textMin = 0;
		String textSoftToken = !isSoftToken() && textMin > 0 ?
			String.format(Locale.US, "%d", Integer.valueOf(textMin)) : "";
		
		// set support number
		String textContact = !StringUtils.isEmpty(quote_.otpSupportNum) ?
			quote_.otpSupportNum : "";
		
		// Arguments go in order: token remark, wait minutes, support number. Locale.US keeps the
		// digits ASCII, and String.format ignores any arguments the template does not use.
		label = String.format(Locale.US, label,
			textAutoLogon, textSoftToken, textContact);
		
		setTextSafe((TextView)v.remarkLabel,
			label);
	}
	
	// Update the login button label and state
	public void updateLoginButton()
	{
		final int modeId = Codes.codeOf(mode);
		int labelId;
		
		if (modeId != 1 && modeId != 2)
			labelId = StringRes.BTN_LOGIN;
		else
			labelId = StringRes.BTN_OK;
		
		String label = Integer.MIN_VALUE == labelId ? "" : 
			UiUtils.getLabel(labelId);
		
		CustButton btn = (CustButton)views.loginButton;
		setTextSafe(btn, label);
		
		// Login is enabled only when LocaleStore.get returns non-empty text for the current
		// language and English; LoginToggle code 24 applies this on the activity.
		Boolean loginEnabled = 
			!StringUtils.isEmpty(LocaleStore.get(appConfig.language, Language.English));
	
		Runnable action = 
			new LoginToggle(this, 24, loginEnabled);
		
		UiUtils.runOnActivity(action, activity);
	}
	
	public void updateRequestButton()
	{
		// show the remaining time before request
		double t = StringUtils.isNullDate(reqDate) ? 
			0.0 : StringUtils.secondsSince(reqDate);
		
		int waitSec = dataSource.otpWaitTime;
		int remain;
		// Once the wait has passed, remain is Integer.MIN_VALUE, so no countdown suffix is added.
		if (waitSec > t)
			remain = (int)(waitSec - t);
		else
			remain = Integer.MIN_VALUE;
		
		// remaining if request is pending, else the label
		String btnLabel = UiUtils.getLabel(StringRes.BTN_REQUEST);
		
		String remainingStr = remain > 0 ? 
			String.format(Locale.US, "\n(%d)", Integer.valueOf(remain)) : "";
		
		// LoadTask receives the raw remain value, including Integer.MIN_VALUE, with code 14 on
		// every call.
		Runnable action = new LoadTask(remain, 14, this);
		UiUtils.runOnActivity(action, activity);
		
		setTextSafe((CustButton)views.requestButton, 
			String.format(Locale.US, "%s%s", btnLabel, remainingStr));
	}
	
	@Override
	public void setFocusedField(CustEditText field_)
	{
		// Passing null only clears the current highlight and resets the hint.
		clearFocus(field_);
		updateHint(false);
		
		if (null != highlightedField)
		{
			highlightedField.setHighlight(false);
			highlightedField = null;
		}
		
		if (null != field_)
		{
			highlightedField = field_;
			highlightedField.setHighlight(true);
		}
	}
	
	@Override
	public void clearHighlight(CustEditText field_)
	{
		if (null == field_)
			return;
		field_.setHighlight(false);
	}
	
	// Submit the entered OTP to the callback
	public void submitOtp()
	{
		// Calls onVisibilityChanged with true first. Empty input shows the error hint and calls it
		// again with false; otherwise the text goes to the callback, and nothing is sent when
		// callback is null.
		onVisibilityChanged(true);
		boolean emptyField = StringUtils.isEmpty(otpInput);
		// empty field
		if (emptyField)
		{
			updateHint(emptyField);
			onVisibilityChanged(false);
		}
		// got the otp
		else if (null != callback)
			((PayeePanel)callback).onOtpResult(otpInput);
	}
	
	// Reset UI for certain situations
	public void resetOtp()
	{
		// Clears the stored input and posts OtpAction code 0. It then re-binds method, request
		// time and wait time, so the labels, countdown and remark match the provider again.
		otpInput = "";
		Runnable action = new OtpAction(this, 0);
		UiUtils.runOnActivity(action, activity);
		onVisibilityChanged(false);
		bindStatus(QuoteField.OTPMethod, dataSource);
		bindStatus(QuoteField.OTPReqTime, dataSource);
		bindStatus(QuoteField.OTPWaitTime, dataSource);
		updateLoginButton();
	}
	
	@Override
	public void onFieldDone(CustEditText field_)
	{
		if (null == field_)
			return;
		else if (field_ == views.otpField)
			submitOtp();
		else
			setFocusedField(null);
	}
	
	@Override
	public void onTextChanged(CustEditText field_, String chars_)
	{
		// Compares by reference, so only events from this exact field instance update otpInput.
		if (field_ == (CustEditText)views.otpField)
			otpInput = chars_;
	}
	
	@Override
	public void onTextCleared(CustEditText field_)
	{
		if (field_ == (CustEditText)views.otpField)
			otpInput = "";
	}
	
	// Notify the callback that no OTP was entered
	@Override
	public void resetCallback(OtpController controller)
	{
		// Sends null to tell the callback that no OTP was given; the controller argument is not
		// read.
		if (null != callback)
			((PayeePanel)callback).onOtpResult(null);
	}
}
