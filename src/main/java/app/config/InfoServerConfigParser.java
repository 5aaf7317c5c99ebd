/*
 * Collects info-server settings from XML callbacks into public fields. elementValue matches each
 * element name, stores its text, parses Port and TimeZone as integers, and merges comma-separated
 * Watchlist codes into one list. startElement does nothing, and endElement sets the inherited
 * configFound flag when ConfigInfoSvr closes. The constructor sets port 443 and time zone 7, so
 * those values stay when the elements are absent.
 */
package app.config;

import java.util.ArrayList;
import java.util.HashMap;

import util.StringUtils;
import text.NumberParser;
import xml.XmlHandler;

/**
 * XML parser of info server configuration
 */
public final class InfoServerConfigParser extends XmlHandler
{
	public final ArrayList watchlist;
	public String domain, appBaseVersion, appLatestVersion, appUpdateUrl, webChartComp, webChartData;
	public int port, timeZone;
	
	// Implement 
	@Override
	public final void startElement(String name, HashMap attrs) 
	{
	}
	
	@Override
	public final void elementValue(String name, String value)
	{
		// A null value leaves every field untouched, so an element without text never clears an
		// earlier setting.
		if (value == null)
			return;
		
		switch (name)
		{
		case "AppBaseVersion": this.appBaseVersion = value; break;
		case "AppLatestVersion": this.appLatestVersion = value; break;
		case "Domain": this.domain = value; break;
		case "Port": this.port = NumberParser.parseInt(443, value, false); break;
                case "TimeZone": this.timeZone = NumberParser.parseInt(7, value, false); break;
                // AutoLogon text is handed to ignore and nothing is stored.
                case "AutoLogon": NumberParser.ignore(value); break;
                case "WebChartComp": this.webChartComp = value; break;
                case "WebChartData": this.webChartData = value; break;
		case "TLog":
			break;
		case "AppUpdateURL": this.appUpdateUrl = value; break;
		case "Watchlist": 
			String[] codes = value.split(",");
                        // Locking the list keeps the contains check and the add together. Example:
                        // "A,,B,A" adds A and B once each, skipping the empty piece, and a later
                        // Watchlist element appends only codes not yet present.
                        synchronized (this.watchlist)
                        {
                            for (String code: codes) if (!StringUtils.isEmpty(code) && !this.watchlist.contains(code)) this.watchlist.add(code);
                        }
			break;
		}
	}
	
	@Override
	public final void endElement(String name) 
	{
		// Only the closing root element marks the configuration as found.
		if (name.equals("ConfigInfoSvr"))
			this.configFound = true;
	}
	
	public InfoServerConfigParser()
	{
		this.watchlist = new ArrayList();
		this.domain = null;
		this.port = 443;
                this.timeZone = 7;
		
		this.appBaseVersion = null;
		this.appLatestVersion = null;
		this.appUpdateUrl = null;
                
                this.webChartComp = null;
                this.webChartData = null;
	}
}
