/*
 * Reads trading server configuration from XML into public fields: URLs and domains as strings,
 * ports, time zone and wait time as numbers, feature switches as booleans, and four localized
 * texts held per language. For Disclaimer, Contact, OTPByPassTC and PeriodInfo, startElement takes
 * the language from the id attribute, elementValue stores the text under that language, and
 * endElement resets it. AllowAmendQty sets its flag when the element opens, and its text lists
 * exchanges that are turned into index codes. Closing Config sets the inherited configFound flag.
 */
package app.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import util.StringUtils;
import text.NumberParser;
import xml.XmlHandler;
import lang.Language;
import broker.BrokerInfo;

/**
 * XML parser of trading server configuration
 */
public final class TradingConfigParser extends XmlHandler
{
	// Fields
	public String	loginUrl = null,
					reqG2Url = null,
					loginG2Stream = null,
					reqG3bUrl = null,
					reqG3bAutoPortfolioUrl = null,
					reqG3bMonthlyReportUrl = null;
	/**
	 * These objects are final and are filled in place, one entry per language.
	 */
	public final BrokerInfo disclaimerText = new BrokerInfo(),
						 contactText = new BrokerInfo(),
						 otpByPassTcText = new BrokerInfo(),
						 periodInfoText = new BrokerInfo();
	
	// Trading config
	public final ArrayList indexCodes = new ArrayList(), greyMktDemoCodes = new ArrayList();
	public String g2ffDomain = null, resetPasswordUrl = null, advertisementUrl = null;
	public short g2ffPort = 443;
	public int timeZone = 0;

	public String		ccogInfoDomain = null,
						infoLoginSuffix = null,
						eServiceUrl = null,
						openAccUrl = null,
						regSoftTokenUrl = null,
						reportAProblemUrl = null,
						infoGreyMktSuffix = null;
	public int	ccogInfoPort = 443,
				syncOrderBookWaitTime = 60;
	public boolean ccogInfoEnabled = false,
					tradeWsEnabled = false,
					newsByLang = false,
					allowAmendQty = false,
					enableTloBuyOrder = false,
					enableBkoBuyOrder = false;
	
	// Internal
	public Language language = Language.None;
	
	// Implement
	@Override
	public final void startElement(String name, HashMap attrs) 
	{
		switch (name)
		{
		case "Disclaimer": 
		case "Contact":
		case "OTPByPassTC":
		case "PeriodInfo":
			// The attribute here is the lowercase id, and the codes are VN, EN, CN and TW. An
			// unknown code leaves Language.None, so that element's text is dropped.
			String languageId = XmlHandler.getAttribute("id", null, attrs);
			Language language = Language.None;
			if (!StringUtils.isEmpty(languageId))
			{
				switch (languageId.toUpperCase(Locale.US))
				{
				case "VN": language = Language.Vietnam; break;
				case "EN": language = Language.English; break;
                                case "CN": language = Language.SimplifiedChinese; break;
                                case "TW": language = Language.TraditionalChinese; break;
				}
			}
			this.language = language;
			break;

		// The element's presence alone enables amend quantity, even when it has no text.
		case "AllowAmendQty": this.allowAmendQty = true; break;
		}
	}
	
	@Override
	public final void elementValue(String name, String value)
	{
		if (value == null)
			return;

		switch (name)
		{
		// A GMT prefix is removed before parsing: "GMT+7" passes "+7", "7" passes "7", and empty
		// text passes null, with 0 as the first argument.
		case "TimeZone": this.timeZone = NumberParser.parseInt(0, !StringUtils.isEmpty(value) ? (value.startsWith("GMT") ? value.substring(3) : value) : null, false); break;
		case "Login": this.loginUrl = value; break;
		case "ReqG2": this.reqG2Url = value; break;
		case "LoginG2Stream": this.loginG2Stream = value; break;
		case "ReqG3B": this.reqG3bUrl = value; break;
		case "G2FFDomain": this.g2ffDomain = value; break;
		case "G2FFPort": this.g2ffPort = NumberParser.parseShort(value, (short)0); break;
                case "EnableNewsByLang": this.newsByLang = NumberParser.parseBoolean(value); break;
                case "InfoLoginSuffix": this.infoLoginSuffix = value; break;
		case "ReqG3BAutoPortfolio": this.reqG3bAutoPortfolioUrl = value; break;
		case "ReqG3BMonthlyReport": this.reqG3bMonthlyReportUrl = value; break;
		case "ResetPassword": this.resetPasswordUrl = value; break;
		case "AdvertisementURL": this.advertisementUrl = value; break;
		case "EServiceURL": this.eServiceUrl = value; break;
		case "OpenAccURL": this.openAccUrl = value; break;
		case "RegSoftTokenURL": this.regSoftTokenUrl = value; break;
		case "ReportAProblem": this.reportAProblemUrl = value; break;
                case "InfoGreyMktSuffix": this.infoGreyMktSuffix = value; break;
                case "CCOGInfoDomain": this.ccogInfoDomain = value; break;
                case "CCOGInfoPort": this.ccogInfoPort = NumberParser.parseInt(443, value, false); break;
                case "EnableCCOGInfo": this.ccogInfoEnabled = NumberParser.parseBoolean(value); break;
                case "EnableTradeWS": this.tradeWsEnabled = NumberParser.parseBoolean(value); break;
                // AllowGTD text is handed to ignore and nothing is stored.
                case "AllowGTD": NumberParser.ignore(value); break;
            	case "enableTLOBuyOrder": this.enableTloBuyOrder = NumberParser.parseBoolean(value); break;
            	case "enableBKOBuyOrder": this.enableBkoBuyOrder = NumberParser.parseBoolean(value); break;
                case "SyncOrderBookWaitTime": this.syncOrderBookWaitTime = NumberParser.parseInt(60, value, false); break;
                
                case "InfoGreyMktDemoCode": 
                	// Each piece is appended, including empty pieces between commas, and a
                	// repeated element appends its codes again.
                	String[] codes = value.split(",");
                	if (codes.length > 0)
                		for (String code: codes)
                			this.greyMktDemoCodes.add(code);
                	break;
                	
                case "AllowAmendQty":
                	// Each exchange maps to its index code, case-insensitively. Example:
                	// "hose,HNX,HASTC,XYZ" adds VNIDX and then HNXIDX once, and skips XYZ.
                	String[] exchanges = value.split(",");
                	if (exchanges != null && exchanges.length > 0)
                	{
                		String indexCode = null;
                		for (String exchange: exchanges)
                		{
                			// Cleared for each exchange so an unknown name cannot re-add the
                			// previous index code.
                			indexCode = null;
                			if (!StringUtils.isEmpty(exchange))
                			{
                				switch (exchange.toUpperCase(Locale.US))
                				{
                				case "UPCOM": indexCode = "UPCOMIDX"; break;
                				case "HOSE": indexCode = "VNIDX"; break;
                				case "HNX": case "HASTC": indexCode = "HNXIDX"; break;
                				}
                			}
                			if (!StringUtils.isEmpty(indexCode) && !this.indexCodes.contains(indexCode))
                				this.indexCodes.add(indexCode);
                		}
                	}
                	break;
                
		// Text is stored only when its start tag gave a known language.
		case "PeriodInfo":
			if (this.language != Language.None)
				this.periodInfoText.put(language, value);
			break;
			
		case "Disclaimer":
			if (this.language != Language.None)
				this.disclaimerText.put(language, value);
			break;
			
		case "Contact": 
			if (this.language != Language.None)
				this.contactText.put(language, value);
			break;
			
		case "OTPByPassTC": 
			if (this.language != Language.None)
				this.otpByPassTcText.put(language, value); 
			break;
		}
	}
	
	@Override
	public final void endElement(String name) 
	{
		switch (name)
		{
		case "Disclaimer": 
		case "Contact":
		case "PeriodInfo":
		case "OTPByPassTC":
			// The language is reset so it applies only inside its own element.
			this.language = Language.None; 
			break;

		case "Config": 
			this.configFound = true; 
			break;
		}
	}
}
