/*
 * Shows a client's personal details, an authorised person and contact details in one of two
 * scrolling layouts, picked by whether the current client id passes UiUtils.isValidId. The
 * fragment takes the client id from the settings provider. loadClient then either reads the
 * records straight from the data store or sends a basic info query, whose reply arrives in
 * onMessage, and onMessage in turn asks for the authorised person. Each of the three records is
 * attached through its setter. The setter moves this fragment's observer registration onto the new
 * record and redraws all of that record's cells, and later changes arrive in onDataUpdate and
 * redraw one cell at a time. The field setters send each key to the matching value view of the
 * active layout and pass the formatted text to setTextOrHide.
 */
package ui.clientinfo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ColorRes;
import ui.resources.ViewIds;

import util.StringUtils;

import data.ClientDataStore;
import settings.SettingsProvider;

import listeners.ClickHandler;

import data.DataSource;
import core.ProductType;

import java.util.ArrayList;
import java.util.Locale;

import message.AccountMessage;
import message.Event;

import lang.Language;

import event.AccountEvent;

import account.AuthPerson;
import account.ClientInfo;
import account.CustomerInfo;

import r.Codes;

import types.Theme;
import types.ScreenId;
import types.QuoteField;

import app.ui4.DialogHelper;

import app.format.RequestBuilder;
import app.format.UiUtils;
import app.format.ValueFormatter;
import app.format.FormatType;

import base.BaseFragment;

import protocol.ActionKind;
import protocol.FieldKey;
import protocol.G2Record;
import protocol.G2RecordList;
import protocol.RecordType;
import protocol.ResponseMessage;

/**
 * Every lifecycle and rendering override is final, so subclasses cannot reorder how views are
 * bound, labels set and observers registered.
 */
public class ClientInfoCtrl extends BaseFragment {

    public static final int DEFAULT_MODE = 0;

    /**
     * Holds every caption, value, panel and scroll reference. They stay null until onCreateView
     * runs, and an id missing from the layout leaves its field null.
     */
    public final ClientInfoViews views = new ClientInfoViews();

    /**
     * Set from UiUtils.isValidId(clientId) in loadClient and in the settings branch of
     * onDataUpdate. When true, the field setters write to the future-layout views, otherwise to
     * the stock ones. It is read on every setter call, so it must be current before any record is
     * drawn.
     */
    public boolean isAuthMode = false;

    /**
     * Keys the customer record is observed for, and redrawn over, in setPersonDetail.
     */
    public final ArrayList<QuoteField> clientInfoKeys = new ArrayList<>();
    /**
     * Keys the authorised person is observed for, and redrawn over, in setAuthPerson.
     */
    public final ArrayList<QuoteField> authPersonKeys = new ArrayList<>();
    /**
     * Keys the client record is observed for, and redrawn over, in setClientInfo.
     */
    public final ArrayList<QuoteField> contactKeys    = new ArrayList<>();
    /**
     * The three records currently shown are replaced only through their setters, so observer
     * registration follows them. A null value means the panel was last drawn from a placeholder
     * record.
     */
    public CustomerInfo  personDetail = null;
    public AuthPerson authPerson = null;

    public ClientInfo clientInfo = null;

    /**
     * Fixes the screen id and the three key lists. A list's order is the order in which its cells
     * are redrawn when a record is attached.
     */
    public ClientInfoCtrl() {
        this.screenId = ScreenId.ClientInfo;

        this.contactKeys.clear();
        this.contactKeys.add(QuoteField.Address1);
        this.contactKeys.add(QuoteField.Address2);
        this.contactKeys.add(QuoteField.Address3);
        this.contactKeys.add(QuoteField.Address4);
        this.contactKeys.add(QuoteField.SmsNum);
        this.contactKeys.add(QuoteField.FaxNum);
        this.contactKeys.add(QuoteField.Email);
        this.contactKeys.add(QuoteField.CustodyID);

        this.clientInfoKeys.clear();
        this.clientInfoKeys.add(QuoteField.ClientName);
        this.clientInfoKeys.add(QuoteField.Gender);
        this.clientInfoKeys.add(QuoteField.BirthDate);
        this.clientInfoKeys.add(QuoteField.DocumentID);
        this.clientInfoKeys.add(QuoteField.IssueDate);
        this.clientInfoKeys.add(QuoteField.IssuePlace);
        this.clientInfoKeys.add(QuoteField.Address1);
        this.clientInfoKeys.add(QuoteField.Address2);
        this.clientInfoKeys.add(QuoteField.Address3);
        this.clientInfoKeys.add(QuoteField.Address4);
        this.clientInfoKeys.add(QuoteField.MobileNum);
        this.clientInfoKeys.add(QuoteField.HomeNum);
        this.clientInfoKeys.add(QuoteField.FaxNum);
        this.clientInfoKeys.add(QuoteField.CustomerID);

        this.authPersonKeys.clear();
        this.authPersonKeys.add(QuoteField.ClientName);
        this.authPersonKeys.add(QuoteField.AType);
        this.authPersonKeys.add(QuoteField.DocumentID);
        this.authPersonKeys.add(QuoteField.IssueDate);
        this.authPersonKeys.add(QuoteField.IssuePlace);
        this.authPersonKeys.add(QuoteField.Address1);
        this.authPersonKeys.add(QuoteField.Address2);
        this.authPersonKeys.add(QuoteField.Address3);
        this.authPersonKeys.add(QuoteField.Address4);
        this.authPersonKeys.add(QuoteField.MobileNum);

    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(LayoutRes.clientinfo_view_ctrl, container, false);

            //ScrollView
            this.views.stockScroll = rootView.findViewById(ViewIds.StockSV);
            this.views.futureScroll = rootView.findViewById(ViewIds.FutureSV);
            // The query button is optional in the layout, and onViewCreated checks it for null
            // before wiring it.
            this.views.queryButton = rootView.findViewById(ViewIds.btn_Query);

            //Stock panels
            this.views.clientInfoPanel = rootView.findViewById(ViewIds.view_clientinfo);
            this.views.authPersonPanel = rootView.findViewById(ViewIds.view_authperson);
            this.views.contactPanel = rootView.findViewById(ViewIds.view_contact);
            this.views.clientInfoCaption = rootView.findViewById(ViewIds.lblCap_clientinfo);
            this.views.authPersonCaption = rootView.findViewById(ViewIds.lblCap_authperson);
            this.views.contactCaption = rootView.findViewById(ViewIds.lblCap_contact);

            //Future panels
            this.views.clientInfoPanelFuture = rootView.findViewById(ViewIds.view_clientinfo_F);
            this.views.contactPanelFuture = rootView.findViewById(ViewIds.view_contact_F);
            this.views.clientInfoCaptionFuture = rootView.findViewById(ViewIds.lblCap_clientinfo_F);
            this.views.contactCaptionFuture = rootView.findViewById(ViewIds.lblCap_contact_F);

            //Stock Caption
            this.views.capName = rootView.findViewById(ViewIds.lblCapCTI_Name);
            this.views.capBirthday = rootView.findViewById(ViewIds.lblCapCTI_Birthday);
            // The empty caption cell is kept because applyColors gives it a border along with the
            // real captions.
            this.views.capEmpty = rootView.findViewById(ViewIds.lblCapCTI_Empty);
            this.views.capPassportId = rootView.findViewById(ViewIds.lblCapCTI_PassportID);
            this.views.capIssuedDate = rootView.findViewById(ViewIds.lblCapCTI_IssuedDate);
            this.views.capIssuedPlace = rootView.findViewById(ViewIds.lblCapCTI_IssuedPlace);
            this.views.capAddress = rootView.findViewById(ViewIds.lblCapCTI_Address);
            this.views.capMobileNum = rootView.findViewById(ViewIds.lblCapCTI_MobileNum);
            this.views.capHomeNum = rootView.findViewById(ViewIds.lblCapCTI_HomeNum);
            this.views.capFaxNum = rootView.findViewById(ViewIds.lblCapCTI_FaxNum);

            //Future Caption
            this.views.capNameFuture = rootView.findViewById(ViewIds.lblCapCTI_Name_F);
            this.views.capCustomerIdFuture = rootView.findViewById(ViewIds.lblCapCTI_CustomerID_F);
            this.views.capCustodyFuture = rootView.findViewById(ViewIds.lblCapCTI_Custody_F);
            this.views.capGenderFuture = rootView.findViewById(ViewIds.lblCapCTI_Gender_F);
            this.views.capBirthdayFuture = rootView.findViewById(ViewIds.lblCapCTI_Birthday_F);
            this.views.capPassportIdFuture = rootView.findViewById(ViewIds.lblCapCTI_PassportID_F);
            this.views.capAddressFuture = rootView.findViewById(ViewIds.lblCapCTI_Address_F);
            this.views.capMobileNumFuture = rootView.findViewById(ViewIds.lblCapCTI_MobileNum_F);
            this.views.capHomeNumFuture = rootView.findViewById(ViewIds.lblCapCTI_HomeNum_F);
            this.views.capFaxNumFuture = rootView.findViewById(ViewIds.lblCapCTI_FaxNum_F);

            //AuthPerson Caption
            this.views.capAuthName = rootView.findViewById(ViewIds.lblCapAPI_Name);
            this.views.capAuthType = rootView.findViewById(ViewIds.lblCapAPI_AType);
            this.views.capAuthEmpty = rootView.findViewById(ViewIds.lblCapAPI_Empty);
            this.views.capAuthPassportId = rootView.findViewById(ViewIds.lblCapAPI_PassportID);
            this.views.capAuthIssuedDate = rootView.findViewById(ViewIds.lblCapAPI_IssuedDate);
            this.views.capAuthIssuedPlace = rootView.findViewById(ViewIds.lblCapAPI_IssuedPlace);
            this.views.capAuthAddress = rootView.findViewById(ViewIds.lblCapAPI_Address);
            this.views.capAuthMobileNum = rootView.findViewById(ViewIds.lblCapAPI_MobileNum);

            //Contact Stock Caption
            this.views.capContactAddress = rootView.findViewById(ViewIds.lblCapCI_Address);
            this.views.capContactSmsNum = rootView.findViewById(ViewIds.lblCapCI_SMSNum);
            this.views.capContactFaxNum = rootView.findViewById(ViewIds.lblCapCI_FaxNum);
            this.views.capContactEmail = rootView.findViewById(ViewIds.lblCapCI_Email);

            //Contact Future Caption
            this.views.capContactAddressFuture = rootView.findViewById(ViewIds.lblCapCI_Address_F);
            this.views.capContactSmsNumFuture = rootView.findViewById(ViewIds.lblCapCI_SMSNum_F);
            this.views.capContactFaxNumFuture = rootView.findViewById(ViewIds.lblCapCI_FaxNum_F);
            this.views.capContactEmailFuture = rootView.findViewById(ViewIds.lblCapCI_Email_F);


            //Stock Value
            this.views.valName = rootView.findViewById(ViewIds.lblValCTI_Name);
            this.views.valBirthday = rootView.findViewById(ViewIds.lblValCTI_Birthday);
            // looked up but not kept
            rootView.findViewById(ViewIds.lblValCTI_Empty);
            this.views.valPassportId = rootView.findViewById(ViewIds.lblValCTI_PassportID);
            this.views.valIssuedDate = rootView.findViewById(ViewIds.lblValCTI_IssuedDate);
            this.views.valIssuedPlace = rootView.findViewById(ViewIds.lblValCTI_IssuedPlace);
            this.views.valAddress1 = rootView.findViewById(ViewIds.lblValCTI_Address1);
            this.views.valAddress2 = rootView.findViewById(ViewIds.lblValCTI_Address2);
            this.views.valMobileNum = rootView.findViewById(ViewIds.lblValCTI_MobileNum);
            this.views.valHomeNum = rootView.findViewById(ViewIds.lblValCTI_HomeNum);
            this.views.valFaxNum = rootView.findViewById(ViewIds.lblValCTI_FaxNum);


            //Future Value
            this.views.valNameFuture = rootView.findViewById(ViewIds.lblValCTI_Name_F);
            this.views.valCustomerIdFuture = rootView.findViewById(ViewIds.lblValCTI_CustomerID_F);
            this.views.valCustodyFuture = rootView.findViewById(ViewIds.lblValCTI_Custody_F);
            this.views.valGenderFuture = rootView.findViewById(ViewIds.lblValCTI_Gender_F);
            this.views.valBirthdayFuture = rootView.findViewById(ViewIds.lblValCTI_Birthday_F);
            this.views.valPassportIdFuture = rootView.findViewById(ViewIds.lblValCTI_PassportID_F);
            this.views.valAddress1Future = rootView.findViewById(ViewIds.lblValCTI_Address1_F);
            this.views.valAddress2Future = rootView.findViewById(ViewIds.lblValCTI_Address2_F);
            this.views.valMobileNumFuture = rootView.findViewById(ViewIds.lblValCTI_MobileNum_F);
            this.views.valHomeNumFuture = rootView.findViewById(ViewIds.lblValCTI_HomeNum_F);
            this.views.valFaxNumFuture = rootView.findViewById(ViewIds.lblValCTI_FaxNum_F);

            //Auth Person
            this.views.valAuthName = rootView.findViewById(ViewIds.lblValAPI_Name);
            this.views.valAuthType = rootView.findViewById(ViewIds.lblValAPI_Atype);
            // looked up but not kept
            rootView.findViewById(ViewIds.lblValAPI_Empty);
            this.views.valAuthPassportId = rootView.findViewById(ViewIds.lblValAPI_PassportID);
            this.views.valAuthIssuedDate = rootView.findViewById(ViewIds.lblValAPI_IssuedDate);
            this.views.valAuthIssuedPlace = rootView.findViewById(ViewIds.lblValAPI_IssuedPlace);
            this.views.valAuthAddress1 = rootView.findViewById(ViewIds.lblValAPI_Address1);
            this.views.valAuthAddress2 = rootView.findViewById(ViewIds.lblValAPI_Address2);
            this.views.valAuthMobileNum = rootView.findViewById(ViewIds.lblValAPI_MobileNum);

            //Contact Stock
            this.views.valContactAddress1 = rootView.findViewById(ViewIds.lblValCI_Address1);
            this.views.valContactAddress2 = rootView.findViewById(ViewIds.lblValCI_Address2);
            this.views.valContactSmsNum = rootView.findViewById(ViewIds.lblValCI_SMSNum);
            this.views.valContactFaxNum = rootView.findViewById(ViewIds.lblValCI_FaxNum);
            this.views.valContactEmail = rootView.findViewById(ViewIds.lblValCI_Email);

            //Contact Future
            this.views.valContactAddress1Future = rootView.findViewById(ViewIds.lblValCI_Address1_F);
            this.views.valContactAddress2Future = rootView.findViewById(ViewIds.lblValCI_Address2_F);
            this.views.valContactSmsNumFuture = rootView.findViewById(ViewIds.lblValCI_SMSNum_F);
            this.views.valContactFaxNumFuture = rootView.findViewById(ViewIds.lblValCI_FaxNum_F);
            this.views.valContactEmailFuture = rootView.findViewById(ViewIds.lblValCI_Email_F);

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        if (this.views.queryButton != null) {

            // The button is wired only when the layout provides it. The handler receives a numeric
            // code and this fragment as its target.
            this.views.queryButton.setOnClickListener(new ClickHandler(16, this));
        }
    }

    @Override
    public final void onDestroy() {
        this.calledSuper = true;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        this.calledSuper = true;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Shows exactly one of the two scroll areas: an id that passes UiUtils.isValidId shows the
     * future area, and any other id shows the stock area. Each scroll view is null-checked, so a
     * missing view is skipped. The method changes view visibility, which is why onDataUpdate posts
     * it to the main thread.
     */
    public final void updateViewMode()
    {
        if (UiUtils.isValidId(this.settings.clientId)) {
            if (this.views.stockScroll != null) this.views.stockScroll.setVisibility(View.GONE);
            if (this.views.futureScroll != null) this.views.futureScroll.setVisibility(View.VISIBLE);
        }
        else {

            if (this.views.stockScroll != null) this.views.stockScroll.setVisibility(View.VISIBLE);
            if (this.views.futureScroll != null) this.views.futureScroll.setVisibility(View.GONE);
        }
    }


    @Override
    public final void setLabels(Language lang) {
        this.prepareLabels();

        // Captions are set for both layouts whether or not they are visible, so switching layouts
        // later needs no relabelling.
        this.setLabel(this.views.queryButton, StringRes.LBL_QUERY);

        //STOCK
        this.setLabel(this.views.clientInfoCaption, StringRes.LBL_CLIENT_INFO);
        this.setLabel(this.views.authPersonCaption, StringRes.LBL_AUTH_PERSON_INFO);
        this.setLabel(this.views.contactCaption, StringRes.LBL_CONTACT_INFO);

        //FUTURE
        this.setLabel(this.views.clientInfoCaptionFuture, StringRes.LBL_CLIENT_INFO);
        this.setLabel(this.views.contactCaptionFuture, StringRes.LBL_CONTACT_INFO);

        //GENERAL INFO STOCK
        this.setLabel(this.views.capName, StringRes.LBL_NAME);
        this.setLabel(this.views.capBirthday, StringRes.LBL_BIRTHDAY);
        this.setLabel(this.views.capPassportId, StringRes.LBL_PASSPORT_ID);
        this.setLabel(this.views.capIssuedDate, StringRes.LBL_ISSUE_DATE);
        this.setLabel(this.views.capIssuedPlace, StringRes.LBL_ISSUE_PLACE);
        this.setLabel(this.views.capAddress, StringRes.LBL_ADDRESS);
        this.setLabel(this.views.capMobileNum, StringRes.LBL_MOBILE_NUM);
        this.setLabel(this.views.capHomeNum, StringRes.LBL_HOME_NUM);
        this.setLabel(this.views.capFaxNum, StringRes.LBL_FAX_NUM);

        //GENERAL INFO FUTURE
        this.setLabel(this.views.capNameFuture, StringRes.LBL_NAME);
        this.setLabel(this.views.capCustomerIdFuture, StringRes.LBL_CUSTOMER_ID);
        this.setLabel(this.views.capCustodyFuture, StringRes.LBL_CUSTODY_ID);
        this.setLabel(this.views.capGenderFuture, StringRes.LBL_GENDER);
        this.setLabel(this.views.capBirthdayFuture, StringRes.LBL_BIRTHDAY);
        this.setLabel(this.views.capPassportIdFuture, StringRes.LBL_PASSPORT_ID);
        this.setLabel(this.views.capAddressFuture, StringRes.LBL_ADDRESS);
        this.setLabel(this.views.capMobileNumFuture, StringRes.LBL_MOBILE_NUM);
        this.setLabel(this.views.capHomeNumFuture, StringRes.LBL_HOME_NUM);
        this.setLabel(this.views.capFaxNumFuture, StringRes.LBL_FAX_NUM);

        //AUTH PERSON STOCK
        this.setLabel(this.views.capAuthName, StringRes.LBL_NAME);
        this.setLabel(this.views.capAuthType, StringRes.LBL_AUTH_TYPE);
        this.setLabel(this.views.capAuthPassportId, StringRes.LBL_PASSPORT_ID);
        this.setLabel(this.views.capAuthIssuedDate, StringRes.LBL_ISSUE_DATE);
        this.setLabel(this.views.capAuthIssuedPlace, StringRes.LBL_ISSUE_PLACE);
        this.setLabel(this.views.capAuthAddress, StringRes.LBL_ADDRESS);
        this.setLabel(this.views.capAuthMobileNum, StringRes.LBL_MOBILE_NUM);

        //CONTACT STOCK
        this.setLabel(this.views.capContactAddress, StringRes.LBL_ADDRESS);
        this.setLabel(this.views.capContactSmsNum, StringRes.LBL_SMS_NUM);
        this.setLabel(this.views.capContactFaxNum, StringRes.LBL_FAX_NUM);
        this.setLabel(this.views.capContactEmail, StringRes.LBL_EMAIL);

        //CONTACT FUTURE
        this.setLabel(this.views.capContactAddressFuture, StringRes.LBL_ADDRESS);
        this.setLabel(this.views.capContactSmsNumFuture, StringRes.LBL_SMS_NUM);
        this.setLabel(this.views.capContactFaxNumFuture, StringRes.LBL_FAX_NUM);
        this.setLabel(this.views.capContactEmailFuture, StringRes.LBL_EMAIL);

        // Text that depends on the language is redrawn after the captions. That covers the name
        // cells, through names.getText with the configured language, and the gender cell, through
        // a localized string. A placeholder stands in when nothing is loaded, because the field
        // setters return early on a null record.
        ClientInfo ci;
        ci = (this.clientInfo == null) ? new ClientInfo(null) : this.clientInfo;

        this.setClientField(QuoteField.ClientName, ci);

        AuthPerson ap;
        ap = (this.authPerson == null) ? new AuthPerson(null, null) : this.authPerson;

        // The authorised person's name is redrawn for the same reason, from a placeholder built
        // with two nulls when no person is attached.
        this.setAuthPersonField(QuoteField.ClientName, ap);

        CustomerInfo di;
        di = (this.personDetail == null) ? new CustomerInfo(null) : this.personDetail;

        // The customer record feeds both the gender and the name cells, so both keys are pushed
        // through setPersonField.
        this.setPersonField(QuoteField.Gender, di);
        this.setPersonField(QuoteField.ClientName, di);
        }

    @Override
    public final void applyColors(Theme theme) {
        // The base class colors are applied first, and this method then overrides the colors of
        // this screen's own views.
        super.applyColors(theme);

        /*TEXT COLORS*/

        BaseFragment.setBackgroundRes(this.views.queryButton, ColorRes.DRAW_BTN_UDRLY);
        BaseFragment.setTextColorRes(this.views.queryButton, ColorRes.FGCOLOR_TEXT_TAB_INDICATOR);

        // Each color is resolved once per call and shared by all its views, so a theme change
        // shows only when applyColors runs again.
        int fgCap = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_CAP);
        BaseFragment.setTextColor(this.views.clientInfoCaption, fgCap);
        BaseFragment.setTextColor(this.views.authPersonCaption, fgCap);
        BaseFragment.setTextColor(this.views.contactCaption, fgCap);
        BaseFragment.setTextColor(this.views.capName, fgCap);
        BaseFragment.setTextColor(this.views.capBirthday, fgCap);
        BaseFragment.setTextColor(this.views.capPassportId, fgCap);
        BaseFragment.setTextColor(this.views.capIssuedDate, fgCap);
        BaseFragment.setTextColor(this.views.capIssuedPlace, fgCap);
        BaseFragment.setTextColor(this.views.capAddress, fgCap);
        BaseFragment.setTextColor(this.views.capMobileNum, fgCap);
        BaseFragment.setTextColor(this.views.capHomeNum, fgCap);
        BaseFragment.setTextColor(this.views.capFaxNum, fgCap);

        BaseFragment.setTextColor(this.views.clientInfoCaptionFuture, fgCap);
        BaseFragment.setTextColor(this.views.contactCaptionFuture, fgCap);
        BaseFragment.setTextColor(this.views.capNameFuture, fgCap);
        BaseFragment.setTextColor(this.views.capCustomerIdFuture, fgCap);
        BaseFragment.setTextColor(this.views.capCustodyFuture, fgCap);
        BaseFragment.setTextColor(this.views.capGenderFuture, fgCap);
        BaseFragment.setTextColor(this.views.capBirthdayFuture, fgCap);
        BaseFragment.setTextColor(this.views.capPassportIdFuture, fgCap);
        BaseFragment.setTextColor(this.views.capAddressFuture, fgCap);
        BaseFragment.setTextColor(this.views.capMobileNumFuture, fgCap);
        BaseFragment.setTextColor(this.views.capHomeNumFuture, fgCap);
        BaseFragment.setTextColor(this.views.capFaxNumFuture, fgCap);

        BaseFragment.setTextColor(this.views.capAuthName, fgCap);
        BaseFragment.setTextColor(this.views.capAuthType, fgCap);
        BaseFragment.setTextColor(this.views.capAuthPassportId, fgCap);
        BaseFragment.setTextColor(this.views.capAuthIssuedDate, fgCap);
        BaseFragment.setTextColor(this.views.capAuthIssuedPlace, fgCap);
        BaseFragment.setTextColor(this.views.capAuthAddress, fgCap);
        BaseFragment.setTextColor(this.views.capAuthMobileNum, fgCap);

        BaseFragment.setTextColor(this.views.capContactAddress, fgCap);
        BaseFragment.setTextColor(this.views.capContactSmsNum, fgCap);
        BaseFragment.setTextColor(this.views.capContactFaxNum, fgCap);
        BaseFragment.setTextColor(this.views.capContactEmail, fgCap);

        BaseFragment.setTextColor(this.views.capContactAddressFuture, fgCap);
        BaseFragment.setTextColor(this.views.capContactSmsNumFuture, fgCap);
        BaseFragment.setTextColor(this.views.capContactFaxNumFuture, fgCap);
        BaseFragment.setTextColor(this.views.capContactEmailFuture, fgCap);

        // Value cells use a separate foreground color from captions, for both layouts and all
        // sections.
        int fg = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL);
        BaseFragment.setTextColor(this.views.valName, fg);
        BaseFragment.setTextColor(this.views.valBirthday, fg);
        BaseFragment.setTextColor(this.views.valPassportId, fg);
        BaseFragment.setTextColor(this.views.valIssuedDate, fg);
        BaseFragment.setTextColor(this.views.valIssuedPlace, fg);
        BaseFragment.setTextColor(this.views.valAddress1, fg);
        BaseFragment.setTextColor(this.views.valAddress2, fg);
        BaseFragment.setTextColor(this.views.valMobileNum, fg);
        BaseFragment.setTextColor(this.views.valHomeNum, fg);
        BaseFragment.setTextColor(this.views.valFaxNum, fg);

        BaseFragment.setTextColor(this.views.valNameFuture, fg);
        BaseFragment.setTextColor(this.views.valCustomerIdFuture, fg);
        BaseFragment.setTextColor(this.views.valCustodyFuture, fg);
        BaseFragment.setTextColor(this.views.valGenderFuture, fg);
        BaseFragment.setTextColor(this.views.valBirthdayFuture, fg);
        BaseFragment.setTextColor(this.views.valPassportIdFuture, fg);
        BaseFragment.setTextColor(this.views.valAddress1Future, fg);
        BaseFragment.setTextColor(this.views.valAddress2Future, fg);
        BaseFragment.setTextColor(this.views.valMobileNumFuture, fg);
        BaseFragment.setTextColor(this.views.valHomeNumFuture, fg);
        BaseFragment.setTextColor(this.views.valFaxNumFuture, fg);

        BaseFragment.setTextColor(this.views.valAuthName, fg);
        BaseFragment.setTextColor(this.views.valAuthType, fg);
        BaseFragment.setTextColor(this.views.valAuthPassportId, fg);
        BaseFragment.setTextColor(this.views.valAuthIssuedDate, fg);
        BaseFragment.setTextColor(this.views.valAuthIssuedPlace, fg);
        BaseFragment.setTextColor(this.views.valAuthAddress1, fg);
        BaseFragment.setTextColor(this.views.valAuthAddress2, fg);
        BaseFragment.setTextColor(this.views.valAuthMobileNum, fg);

        BaseFragment.setTextColor(this.views.valContactAddress1, fg);
        BaseFragment.setTextColor(this.views.valContactAddress2, fg);
        BaseFragment.setTextColor(this.views.valContactSmsNum, fg);
        BaseFragment.setTextColor(this.views.valContactFaxNum, fg);
        BaseFragment.setTextColor(this.views.valContactEmail, fg);

        BaseFragment.setTextColor(this.views.valContactAddress1Future, fg);
        BaseFragment.setTextColor(this.views.valContactAddress2Future, fg);
        BaseFragment.setTextColor(this.views.valContactSmsNumFuture, fg);
        BaseFragment.setTextColor(this.views.valContactFaxNumFuture, fg);
        BaseFragment.setTextColor(this.views.valContactEmailFuture, fg);

        /*BACKGROUND COLOR PANEL*/
        int bgColor = UiUtils.getColor(ColorRes.BGCOLOR_PANEL);
        BaseFragment.setBackgroundColor(this.views.clientInfoPanel, bgColor);
        BaseFragment.setBackgroundColor(this.views.authPersonPanel, bgColor);
        BaseFragment.setBackgroundColor(this.views.contactPanel, bgColor);
        BaseFragment.setBackgroundColor(this.views.clientInfoPanelFuture, bgColor);
        BaseFragment.setBackgroundColor(this.views.contactPanelFuture, bgColor);

        // cell borders; the first argument selects the border style
        int sepColor = UiUtils.getColor(ColorRes.BGCOLOR_PANEL_SEP);
        // Each border object gets the separator color for both color arguments plus the configured
        // layout style. The same objects are shared by many cells.
        ProductType ltStock = new ProductType(1, sepColor, sepColor, this.appConfig.layoutStyle);
        ProductType rtStock = new ProductType(1, sepColor, sepColor, this.appConfig.layoutStyle);
        ProductType lmStock = new ProductType(3, sepColor, sepColor, this.appConfig.layoutStyle);
        ProductType mStock = new ProductType(2, sepColor, sepColor, this.appConfig.layoutStyle);
        ProductType rbStock  = new ProductType(4, sepColor, sepColor, this.appConfig.layoutStyle);
        ProductType bStock = new ProductType(5, sepColor, sepColor, this.appConfig.layoutStyle);

        // Border types follow each caption's position in its grid, so moving a caption in the
        // layout means changing its border here too.
        BaseFragment.setBorder(this.views.capName,   ltStock);
        BaseFragment.setBorder(this.views.capBirthday, mStock);
        BaseFragment.setBorder(this.views.capEmpty,   bStock);
        BaseFragment.setBorder(this.views.capPassportId,  ltStock);
        BaseFragment.setBorder(this.views.capIssuedDate, mStock);
        BaseFragment.setBorder(this.views.capIssuedPlace,   mStock);
        BaseFragment.setBorder(this.views.capAddress,  rtStock);
        BaseFragment.setBorder(this.views.capMobileNum, lmStock);
        BaseFragment.setBorder(this.views.capHomeNum,   rbStock);
        BaseFragment.setBorder(this.views.capFaxNum,  rbStock);

        // Future captions follow the stock pattern with one exception: the third cell, custody,
        // takes the middle border, while the stock grid gives its empty third cell the bottom
        // border.
        BaseFragment.setBorder(this.views.capNameFuture,   ltStock);
        BaseFragment.setBorder(this.views.capCustomerIdFuture, mStock);
        BaseFragment.setBorder(this.views.capCustodyFuture,   mStock);
        BaseFragment.setBorder(this.views.capGenderFuture,  ltStock);
        BaseFragment.setBorder(this.views.capBirthdayFuture, mStock);
        BaseFragment.setBorder(this.views.capPassportIdFuture,   mStock);
        BaseFragment.setBorder(this.views.capAddressFuture,  rtStock);
        BaseFragment.setBorder(this.views.capMobileNumFuture, lmStock);
        BaseFragment.setBorder(this.views.capHomeNumFuture,   rbStock);
        BaseFragment.setBorder(this.views.capFaxNumFuture,  rbStock);

        // The authorised person grid has its own empty filler cell, which gets the bottom border
        // like the stock one.
        BaseFragment.setBorder(this.views.capAuthName,   ltStock);
        BaseFragment.setBorder(this.views.capAuthType, mStock);
        BaseFragment.setBorder(this.views.capAuthEmpty,  bStock);
        BaseFragment.setBorder(this.views.capAuthPassportId,   ltStock);
        BaseFragment.setBorder(this.views.capAuthIssuedDate, mStock);
        BaseFragment.setBorder(this.views.capAuthIssuedPlace,  mStock);
        BaseFragment.setBorder(this.views.capAuthAddress,   rtStock);
        BaseFragment.setBorder(this.views.capAuthMobileNum, lmStock);

        BaseFragment.setBorder(this.views.capContactAddress,   rtStock);
        BaseFragment.setBorder(this.views.capContactSmsNum, lmStock);
        BaseFragment.setBorder(this.views.capContactFaxNum,   rbStock);
        BaseFragment.setBorder(this.views.capContactEmail,  rbStock);

        // The future contact grid uses the same four border types, in the same order, as the stock
        // contact grid.
        BaseFragment.setBorder(this.views.capContactAddressFuture,   rtStock);
        BaseFragment.setBorder(this.views.capContactSmsNumFuture, lmStock);
        BaseFragment.setBorder(this.views.capContactFaxNumFuture,   rbStock);
        BaseFragment.setBorder(this.views.capContactEmailFuture,  rbStock);

    }

    @Override
    public final void onPageShow() {
        // Marked visible before anything else, so code that checks pageVisible during this call
        // already sees the page as shown.
        this.pageVisible = true;

        // The previous id is kept before the id from settings is adopted, so the two can be
        // compared.
        String  sid     = this.clientId;

        SettingsProvider settings = this.settings;

        this.clientId = settings.clientId;

        // True when exactly one of the old and new ids passes isValidId. For example, a valid old
        // id and a new id that fails the check give true, and the stock area is shown again.
        final boolean nflag = (UiUtils.isValidId(sid) != UiUtils.isValidId(settings.clientId));

        // An empty or null previous id also forces the layout to be set, which covers the first
        // show after onPageHide cleared the id.
        if (nflag || sid == null || sid.length() == 0) {
            this.updateViewMode();
        }

        // Added on every show and removed in onPageHide, so the two calls stay paired.
        settings.addObserver(this, QuoteField.CurrClientID);

        // Initialization runs only while the initialized flag is still false.
        if (!this.initialized) {
            this.initialize(true);
        }
    }

    @Override
    public final void onPageHide(boolean clear) {
        // Undoes onPageShow: it stops observing the client id, forgets the id, and detaches all
        // three records so none keeps calling back into a hidden page.
        this.settings.removeObserver(this, QuoteField.CurrClientID);
        this.clientId = null;
        // Each setter redraws its cells from a placeholder as it detaches the record.
        this.setClientInfo(null);
        this.setPersonDetail(null);
        this.setAuthPerson(null);
        super.onPageHide(true);
    }

    @Override
    public final void onMessage(Event m) {
        // Events that are not account messages become null and are ignored. So are account
        // messages for another client or with an empty client id, which keeps replies for an
        // earlier client from overwriting the current one.
        AccountMessage msg = (m instanceof AccountMessage) ? (AccountMessage) m : null;

        if ((msg != null) && !StringUtils.isEmpty(msg.clientId) && msg.clientId.equals(this.clientId)) {
            // cases are ordinals of the message type
            switch (msg.messageType.ordinal()) {
                case 32: {
                    ClientInfo   cd = null;
                    CustomerInfo di = null;

                    // On success, the client record is read from the data store, and the customer
                    // record is looked up by its customerId. On failure, the error code and text
                    // are shown in a dialog and both records stay null.
                    if (msg.success) {
                        cd = this.dataStore.getClientInfo(this.clientId, true);
                        // getClientInfo must return a record here, because its customerId is read
                        // at once.
                        di = this.dataStore.getCustomerInfo(cd.customerId);
                    }
                    else {

                        DialogHelper.showMessageWithTitle(UiUtils.getString(StringRes.TT_CLIENT_INFO), msg.errorCode, msg.errorText, true);
                    }

                    // Both setters run in either outcome, so a failure clears the panels left by a
                    // previous client.
                    this.setClientInfo(cd);
                    this.setPersonDetail(di);

                    if (msg.success) {

                        // A successful reply chains a request for the authorised person, tagged
                        // with the same client id. The outer check already requires a non-empty
                        // client id equal to this.clientId, so on success the request is always
                        // sent. The early return keeps the progress indicator up until the auth
                        // person reply arrives.
                        boolean queryingAuthPerson = false;
                        if (!StringUtils.isEmpty(this.clientId)) {

                            // The request carries one record that holds only the client id.
                            G2Record record = new G2Record();
                            record.setString(FieldKey.CLIENT_ID, this.clientId);
                            G2RecordList records = new G2RecordList(RecordType.DEFAULT);
                            records.addRecord(record, false);
                            ResponseMessage req = new ResponseMessage(ActionKind.AuthPersonInfo);
                            req.addRecordList(records);

                            queryingAuthPerson = true;
                            this.sendRequest(req, new AccountEvent(this.clientId));
                        }

                        if (queryingAuthPerson) {
                            return;
                        }
                    }

                } break;

                case 34: {
                    // The authorised person is built from the stored client record's authPersonId,
                    // not from the message. With no client record, or an empty id or key, apd
                    // stays null and the panel is cleared.
                    AuthPerson apd = null;

                    ClientInfo ci = this.clientInfo;
                    if (ci != null) {
                        ClientDataStore store = this.dataStore;
                        String id = this.clientId;
                        String key = ci.authPersonId;

                        if (!StringUtils.isEmpty(id) && !StringUtils.isEmpty(key)) {
                            apd = new AuthPerson(id, key);
                            boolean added = true;

                            // reuse a cached auth person or register a new one
                            synchronized (store.authPersons) {
                                // indexOf compares with equals, so whether a cached entry is found
                                // depends on how AuthPerson defines equality for the id pair. The
                                // lock covers the check and the add together, so other code
                                // changing this list must lock the same object.
                                int index = store.authPersons.indexOf(apd);
                                if (index > -1 && index < store.authPersons.size()) {
                                    apd = store.authPersons.get(index);
                                    added = false;
                                } else {
                                    store.authPersons.add(apd);
                                }
                            }

                            // Observers of the auth persons collection are told only when a new
                            // entry was added, and the notification is sent after the lock is
                            // released.
                            if (added) {
                                store.notifyChanged(QuoteField.AuthPersons);
                            }
                        }
                    }

                    // Called even when apd is null, so the previous person is always detached.
                    this.setAuthPerson(apd);

                } break;

                // Other message types return before showProgress(false), leaving the indicator as
                // it was.
                default:
                    return;
            }

            // Reached after a failed client info reply or after an auth person reply, and ends the
            // progress that loadClient started.
            this.showProgress(false);
        }
    }

    /**
     * Shows progress, then takes one of three paths. An id that passes isValidId is served
     * synchronously from the data store, and progress ends at once. A non-empty id that fails
     * isValidId sends a basic info query and leaves progress running for onMessage. An empty id,
     * or a null query from the builder, just ends progress.
     */
    @Override
    public final void loadClient() {
        this.showProgress(true);

        final boolean stock = UiUtils.isValidId(this.clientId);
        // Set before any setter runs, so the cells land in the layout that updateViewMode shows
        // for the same id.
        this.isAuthMode = stock;

        if (stock) {

            ClientDataStore store = this.dataStore;
            ClientInfo   cd = store.getClientInfo(this.clientId, true);
            // The customer record is keyed by the client record's customerId, so the client record
            // must be read first and must not be null.
            CustomerInfo di = store.getCustomerInfo(cd.customerId);

            this.setClientInfo(cd);
            this.setPersonDetail(di);
        } else if (!StringUtils.isEmpty(this.clientId)) {

            // The reply is tagged with this client id so onMessage can match it against the id
            // held at that time.
            ResponseMessage msg = RequestBuilder.buildClientBasicInfoQuery(this.clientId);
            if (msg != null) {

                this.sendRequest(msg, new AccountEvent(this.clientId));
                return;
            }
        }

        this.showProgress(false);

    }

    /**
     * Moves this fragment's observer registration from the old client record to v, then redraws
     * every contact key. The old record is detached and the field cleared before v is attached.
     */
    public final void setClientInfo(ClientInfo v) {
        final DataSource oldClient = this.clientInfo;

        if (oldClient != null) {
            oldClient.removeAllObservers(this);
            this.clientInfo = null;
        }


        final ArrayList<QuoteField> fields = this.contactKeys;

        if (v != null) {
            this.clientInfo = v;
            v.addObservers(this, fields);
        }

        // The placeholder keeps setClientField from returning early on a null record, so every
        // contact cell is rewritten even when nothing is loaded.
        ClientInfo ci = (this.clientInfo == null) ? new ClientInfo(null) : this.clientInfo;

        for (QuoteField quoteField : fields) {
            this.setClientField(quoteField, ci);
        }
    }

    /**
     * Same hand-over as setClientInfo, for the customer record, and it observes and redraws the
     * clientInfoKeys list.
     */
    public final void setPersonDetail(CustomerInfo v) {
        final DataSource old = this.personDetail;

        if (old != null) {
            old.removeAllObservers(this);
            this.personDetail = null;
        }

        final ArrayList<QuoteField> fields = this.clientInfoKeys;

        if (v != null) {
            this.personDetail = v;
            v.addObservers(this, fields);
        }

        // A placeholder built with null stands in for a missing record, so the general info cells
        // are still rewritten.
        CustomerInfo di = (this.personDetail == null) ? new CustomerInfo(null) : this.personDetail;

        for (QuoteField quoteField : fields) {

            this.setPersonField(quoteField, di);
        }
    }

    /**
     * Same hand-over for the authorised person, using the authPersonKeys list.
     */
    public final void setAuthPerson(AuthPerson v) {
        final DataSource old = this.authPerson;

        if (old != null) {
            old.removeAllObservers(this);
            this.authPerson = null;
        }

        final ArrayList<QuoteField> fields = this.authPersonKeys;

        if (v != null) {
            this.authPerson = v;
            v.addObservers(this, fields);
        }

        // The placeholder is built with two nulls, matching the id and key pair the real record is
        // created from in onMessage.
        AuthPerson cd = (this.authPerson == null) ? new AuthPerson(null, null) : this.authPerson;

        for (QuoteField quoteField : fields) {

            this.setAuthPersonField(quoteField, cd);
        }
    }

    /**
     * Routes a change to the setter for the record type that raised it, so one field update
     * redraws one cell. The base class handles the update first.
     */
    @Override
    public final void onDataUpdate(DataSource src, QuoteField field) {
        super.onDataUpdate(src, field);

        if (src instanceof ClientInfo) {

            this.setClientField(field, (ClientInfo) src);
        }
        else if (src instanceof AuthPerson) {

            this.setAuthPersonField(field, (AuthPerson) src);
        }
        else if (src instanceof CustomerInfo) {

            this.setPersonField(field, (CustomerInfo) src);
        }
        else if (src instanceof SettingsProvider) {

            final SettingsProvider ps = (SettingsProvider) src;

            // isAuthMode is recomputed from the id still held here, before any new id is adopted.
            // Comparing it with the id in settings tells whether the layout must flip. For
            // example, a held id that is valid and a settings id that is not give flag true, and
            // the stock area is posted to be shown.
            final boolean stock = UiUtils.isValidId(this.clientId);
            this.isAuthMode = stock;

            boolean flag = stock != UiUtils.isValidId(this.settings.clientId);

            if (flag) {

                // The id changes on the network thread; the views change on the main thread.
                UiUtils.runOnMain(this::updateViewMode);
            }

            // ordinal of the current client id field
            if (field.ordinal() == 9) {

                // The new id is adopted before loadClient, which reads this.clientId and
                // recomputes isAuthMode from it.
                this.clientId = ps.clientId;
                this.loadClient();
            }
        }
    }

    // switch cases in the field setters are QuoteField ordinals
    public final void setClientField(QuoteField key, ClientInfo info)
    {
        // A None key or a null record is ignored. setClientInfo passes a placeholder instead of
        // null so its loop still writes each cell.
        if ((key == QuoteField.None) || (info == null)) {
            return;
        }

        TextView t;
        String  txt;

        // Each case picks the value view of the active layout from isAuthMode, together with the
        // text to show. Keys without a cell return without touching any view.
        switch (key.ordinal()) {

            // Two keys share the first address line, and an update to either rebuilds the whole
            // line from address1 and address2, each non-empty part followed by a space. For
            // example, address1 "5 Hill Rd" with an empty address2 gives "5 Hill Rd ", and both
            // empty give "".
            case 584:
            case 585: {

                t = this.isAuthMode ? this.views.valContactAddress1Future : this.views.valContactAddress1;

                StringBuilder builder = new StringBuilder();

                if (!StringUtils.isEmpty(info.address1)) {
                    builder.append(String.format(Locale.US, "%s ", info.address1));
                }

                if (!StringUtils.isEmpty(info.address2)) {
                    builder.append(String.format(Locale.US, "%s ", info.address2));
                }

                txt = builder.toString();
            } break;

            // The second address line is built the same way from address3 and address4, so the
            // four address parts fill two cells.
            case 586:
            case 587: {

                t = this.isAuthMode ? this.views.valContactAddress2Future : this.views.valContactAddress2;

                StringBuilder builder = new StringBuilder();

                if (!StringUtils.isEmpty(info.address3)) {
                    builder.append(String.format(Locale.US, "%s ", info.address3));
                }

                if (!StringUtils.isEmpty(info.address4)) {
                    builder.append(String.format(Locale.US, "%s ", info.address4));
                }

                txt = builder.toString();
            } break;

            case 806: {

                t = this.isAuthMode ? this.views.valContactSmsNumFuture : this.views.valContactSmsNum;
                txt = info.smsNum;

            } break;

            case 808: {

                t = this.isAuthMode ? this.views.valContactFaxNumFuture : this.views.valContactFaxNum;
                txt = info.faxNum;

            } break;


            case 811: {

                t = this.isAuthMode ? this.views.valContactEmailFuture : this.views.valContactEmail;
                txt = info.email;

            } break;

            // Custody has a cell only in the future layout, so it is written there whatever
            // isAuthMode says.
            case 513: {

                t = this.views.valCustodyFuture;
                txt = info.custodyId;

            } break;

            default:
                return;
        }

        // Each case reaches here with both t and txt assigned. t can still be null if the layout
        // lacks that view.
        this.setTextOrHide(t, txt);
    }

    /**
     * Fills the general info cells from a customer record. It picks stock or future views as
     * setClientField does, and ignores None keys, null records and keys it has no cell for.
     */
    public final void setPersonField(QuoteField key, CustomerInfo info) {

        if ((key == QuoteField.None) || (info == null)) {
            return;
        }

        TextView t;
        String  txt;

        switch (key.ordinal()) {

            case 784: {

                t = this.isAuthMode ? this.views.valNameFuture : this.views.valName;

                // The name is chosen by the configured language, with English given as the second
                // argument, which is why setLabels redraws it after a language change.
                txt = info.names.getText(this.appConfig.language, Language.English);
            } break;

            case 791: {

                // Customer id has a cell only in the future layout, so isAuthMode is not
                // consulted.
                t = this.views.valCustomerIdFuture;

                txt = info.customerId;

            } break;

            case 803: {

                t = this.isAuthMode ? this.views.valBirthdayFuture : this.views.valBirthday;

                // Dates go through ValueFormatter with FormatType.Date instead of being shown as
                // stored.
                txt = ValueFormatter.formatDateTime(FormatType.Date, info.birthday);
            } break;

            case 786: {

                t = this.isAuthMode ? this.views.valPassportIdFuture : this.views.valPassportId;

                txt = info.idNumber;

            } break;

            case 802: {

                // Issue date and issue place are written to stock views only, because the future
                // layout has no cells for them.
                t = this.views.valIssuedDate;

                txt = ValueFormatter.formatDateTime(FormatType.Date, info.issueDate);

            } break;

            case 804: {

                t = this.views.valIssuedPlace;

                txt = info.idIssuePlace;

            } break;

            case 584:
            case 585: {

                // Address lines use the same join rule as the contact section, but they fill the
                // general info grid's own address cells.
                t = this.isAuthMode ? this.views.valAddress1Future : this.views.valAddress1;

                StringBuilder builder = new StringBuilder();

                if (!StringUtils.isEmpty(info.address1)) {

                    builder.append(String.format(Locale.US, "%s ", info.address1));
                }

                if (!StringUtils.isEmpty(info.address2)) {
                    builder.append(String.format(Locale.US, "%s ", info.address2));
                }

                txt = builder.toString();
            } break;

            case 586:
            case 587: {

                t = this.isAuthMode ? this.views.valAddress2Future : this.views.valAddress2;

                StringBuilder builder = new StringBuilder();

                if (!StringUtils.isEmpty(info.address3)) {

                    builder.append(String.format(Locale.US, "%s ", info.address3));
                }

                if (!StringUtils.isEmpty(info.address4)) {
                    builder.append(String.format(Locale.US, "%s ", info.address4));
                }

                txt = builder.toString();

            } break;

            case 805: {

                t = this.isAuthMode ? this.views.valMobileNumFuture : this.views.valMobileNum;

                txt = info.mobileNum;

            } break;

            case 807: {

                t = this.isAuthMode ? this.views.valHomeNumFuture : this.views.valHomeNum;

                txt = info.homeNum;

            } break;

            case 801: {

                // Gender has a cell only in the future layout.
                t = this.views.valGenderFuture;

                // The index from Codes.indexOf for sex picks the label: 1 gives the male label, 2
                // the female label, and anything else an empty string. Integer.MIN_VALUE marks "no
                // label", so an index of 0 leaves res at MIN_VALUE and txt becomes "".
                int code = Codes.indexOf(info.sex);
                int res;

                if (code == 1) {
                    res = StringRes.LBL_MALE;
                } else if (code == 2) {
                    res = StringRes.LBL_FEMALE;
                } else {
                    res = Integer.MIN_VALUE;
                }

                txt = (res == Integer.MIN_VALUE) ? "" : UiUtils.getString(res);
            } break;


            case 808: {

                // Fax uses the same case value as the contact fax in setClientField, but this case
                // fills the general grid's fax cell from the customer record.
                t = this.isAuthMode ? this.views.valFaxNumFuture : this.views.valFaxNum;
                txt = info.faxNum;

            } break;

            default:
                return;
        }

        this.setTextOrHide(t, txt);
    }

    /**
     * Fills the authorised person cells. These exist in the stock layout only, so isAuthMode is
     * never consulted here.
     */
    public final void setAuthPersonField(QuoteField key, AuthPerson authPerson)
    {
        if ((key == QuoteField.None) || (authPerson == null)) {
            return;
        }

        TextView t;
        String  txt;

        switch (key.ordinal()) {

            case 787: {

                t = this.views.valAuthType;
                // The index from Codes.indexOf for accountType picks LBL_AUTHTYPE_WITHDRAW,
                // LBL_AUTHTYPE_OM, LBL_AUTHTYPE_WD_AND_OM or LBL_AUTHTYPE_SBL for 1 to 4. Any
                // other index leaves the sentinel in place and gives an empty string; for example,
                // an index of 3 resolves the WD_AND_OM label.
                int code = Codes.indexOf(authPerson.accountType);
                int v;

                if (code == 1) {
                    v = StringRes.LBL_AUTHTYPE_WITHDRAW;
                } else if (code == 2) {
                    v = StringRes.LBL_AUTHTYPE_OM;
                } else if (code == 3) {
                    v = StringRes.LBL_AUTHTYPE_WD_AND_OM;
                } else if (code == 4) {
                    v = StringRes.LBL_AUTHTYPE_SBL;
                } else {
                    v = Integer.MIN_VALUE;
                }

                txt = (v == Integer.MIN_VALUE) ? "" : UiUtils.getString(v);
            } break;

            case 584:
            case 585: {

                // Both address lines follow the same join rule as the other sections, using the
                // authorised person's own address parts.
                t = this.views.valAuthAddress1;

                StringBuilder builder = new StringBuilder();

                if (!StringUtils.isEmpty(authPerson.address1)) {
                    builder.append(String.format(Locale.US, "%s ", authPerson.address1));
                }

                if (!StringUtils.isEmpty(authPerson.address2)) {
                    builder.append(String.format(Locale.US, "%s ", authPerson.address2));
                }

                txt = builder.toString();
            } break;

            case 586:
            case 587: {

                t = this.views.valAuthAddress2;

                StringBuilder builder = new StringBuilder();

                if (!StringUtils.isEmpty(authPerson.address3)) {
                    builder.append(String.format(Locale.US, "%s ", authPerson.address3));
                }

                if (!StringUtils.isEmpty(authPerson.address4)) {
                    builder.append(String.format(Locale.US, "%s ", authPerson.address4));
                }

                txt = builder.toString();
            } break;
            case 805: {

                t = this.views.valAuthMobileNum;
                txt = authPerson.mobileNum;

            } break;

            case 784: {

                t = this.views.valAuthName;
                // Uses the same language choice as the customer name, so setLabels updates both
                // names together.
                txt = authPerson.names.getText(this.appConfig.language, Language.English);

            } break;

            case 786: {

                t = this.views.valAuthPassportId;
                txt = authPerson.idNo;

            } break;

            case 802: {

                t = this.views.valAuthIssuedDate;
                // Formatted as a date in the same way as the customer's issue date.
                txt = ValueFormatter.formatDateTime(FormatType.Date, authPerson.issueDate);

            } break;


            case 804: {

                t = this.views.valAuthIssuedPlace;
                txt = authPerson.idIssuePlace;

            } break;

            default:
                return;
        }

        // As in the other field setters, this is the only place a cell's text is written, so any
        // change to how empty values are shown belongs in setTextOrHide.
        this.setTextOrHide(t, txt);
    }

}
