package app.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.model.QuoteSubscription;
import symbol.SymbolGroup;
import xml.XmlHandler;
import lang.Language;
import broker.BrokerInfo;

public final class WatchlistProfileParser extends XmlHandler
{
	/*
	 <WLProfiles>
		<WLProfile>
			<ID>123</ID>
			<Name id="en">fsfd</Name>
			<Name id="zh-Hant">fsfd_zh</Name>
			<Type>Server</Type>
			<Symbols>ES1!,GCG1,HSI!,CLG2,VNM,</Symbols>
		</WLProfile>
		<WLProfile>
			<ID>231</ID>
			<Name id="en">EWATCHA</Name>
			<Name id="zh-Hant">EWATCH</Name>
			<Type>Predefined</Type>
			<Symbols >BES,QEL,HO6,KUI,T41,ACB,BCI,BMI,ORX,PDN,T18,PTK,TGG,VCL,BMS,TFG,BVH,IDI,DVC,DPM,TAG,TC6,TIX,TOW,TPB,NBB,TDW,TB4,BMC,FIT,SBV,SJD,EIB,TCO,SBS,VPB,HRC,VAB,SCR,QNS,STB,TKU,GMC,TNT,MCP,SSI,BMP,DHA,G36,HNG,ALP,DLG,HMC,DXG,ADS,DBC,</Symbols>
		</WLProfile>
		<WLProfile>
			<ID>232</ID>
			<Name id="en">VAIRF</Name>
			<Name id="zh-Hant">VAIRF</Name>
			<Type>Index</Type>
			<Symbols>HNXIDX!,VNIDX!,UPCOMIDX!</Symbols>
		</WLProfile>
		<WLProfile>
			<ID>233</ID>
			<Name id="en">Futures1</Name>
			<Name id="zh-Hant">Futures1</Name>
			<Type>Futures</Type>
			<Symbols>ES1!,GCG1,HSI!,CLG2</Symbols>
		</WLProfile>
	</WLProfiles>
	*/
	
	public ArrayList profiles = new ArrayList();

	// Internal
	public QuoteSubscription currentProfile;
	public String profileId;
	public int profileType;
	public Language language;
	/**
	 * Set when a WLProfile opens and cleared when it closes, so values between profiles are
	 * ignored.
	 */
	public Boolean active = false;
	/** The names read before the profile exists (Name comes before Type). */
	public final BrokerInfo names = new BrokerInfo();

	// Implement 
	@Override
	public final void startElement(String name, HashMap attrs) 
	{
		switch (name)
		{
		case "WLProfile": this.active = true; break;
		case "Name":
			String languageId = (String) attrs.get("id");
			Language language = Language.None;
			// Language IDs match exactly and are case-sensitive, unlike the other config parsers.
			if (languageId != null && languageId.length() != 0)
				switch (languageId)
				{
				case "en": language = Language.English; break;
				case "zh-Hans":	language = Language.SimplifiedChinese; break;
				case "zh-Hant": language = Language.TraditionalChinese; break;
				}
			this.language = language;
			break;
		}
	}
	
	@Override
	public final void elementValue(String name, String value)
	{
		if (value == null || !this.active)
			return;
		
		switch (name)
		{
		case "ID": this.profileId = value; break;
		case "Name": 
			Language language = this.language;
			// Names are kept until the profile is accepted at the end of its WLProfile.
			if ((value.length() != 0) && (language != Language.None))
				this.names.put(language, value);
			break;
			
		case "Type":
			// Profile type code; unknown or empty types map to 1
			int profileType = 1;
			if (value.length() != 0)
				switch (value.toUpperCase(Locale.US))
				{
				case "SERVER" :	profileType = 4; break;
				case "INDEX" : profileType = 5; break;
				case "FUTURES" : profileType = 6; break;
				case "PREDEFINED" : profileType = 3; break;
				}
			this.profileType = profileType;
			break;
			
		case "Symbols": 
			// Symbols must follow Type, because the profile only exists from Type's end. A
			// trailing comma adds nothing: "ES1!,GCG1," gives two symbols.
			String[] symbols = (value.length() == 0) ? null : value.split(",");
			if (symbols != null && symbols.length > 0)
				for (String symbol: symbols)
					this.currentProfile.addSymbol(symbol); 
			break;
		}
	}
	
	@Override
	public final void endElement(String name) 
	{
		ArrayList profiles = this.profiles;
		switch (name)
		{
		// Found only if at least one profile was accepted.
		case "WLProfiles": this.configFound = profiles.size() > 0; break;
		case "Name": this.language = Language.None; break;
		// The profile is built here, so ID must come before Type to be used.
		case "Type": this.currentProfile = new QuoteSubscription(this.profileId, this.profileType); break;
		
		case "WLProfile":
			if (this.currentProfile != null)
			{
				SymbolGroup symbols = this.currentProfile.symbols;
				// Profiles without a valid symbol set are discarded.
				if (symbols != null && symbols.isValid())
				{
					this.currentProfile.names.copy(this.names);
					profiles.add(this.currentProfile);
				}
			}
			this.currentProfile = null; 
			this.names.clear();
			this.profileId = null; 
			// Back to the default type so the next profile cannot inherit this one's.
			this.profileType = 1;
			this.active = false; 
			break;
		}
	}
}
