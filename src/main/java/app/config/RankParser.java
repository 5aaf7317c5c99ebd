/*
 * Builds a list of rank entries from XML rank configuration. startElement records the language of
 * each Lang element and opens a fresh scratch SelectableItem for each Rank. elementValue fills
 * that scratch item and marks each field it changes. When Rank closes, endElement copies the set
 * values into a new item keyed by the Ric text, appends it to ranks and clears the scratch state,
 * so values never carry over between ranks.
 */
package app.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import util.StringUtils;
import item.SelectableItem;
import text.NumberParser;
import xml.XmlHandler;
import lang.Language;
import broker.BrokerInfo;
import types.QuoteField;
import types.SortOrder;

/**
 * XML parser of rank configuration
 */
public final class RankParser extends XmlHandler
{
	// Config
	public ArrayList ranks = new ArrayList();
	public String instrumentCode;
	public Language language;
	public SelectableItem currentRank;
	
	// Implement 
	@Override
	public final void startElement(String name, HashMap attrs) 
	{
		switch (name)
		{
		case "Lang":
			// The ID is upper-cased with Locale.US so matching does not depend on the default
			// locale. A missing or unknown ID leaves Language.None.
			String ID = XmlHandler.getAttribute("ID", null, attrs);
			Language language = Language.None;
			if (!StringUtils.isEmpty(ID))
			{
				switch (ID.toUpperCase(Locale.US))
				{
				case "VI": language = Language.Vietnam; break;
				case "EN": language = Language.English; break;
              	case "ZH-CN": language = Language.SimplifiedChinese; break;
              	case "JA"	:language = Language.Japanese; break;
              	case "KO"	:language = Language.Korean; break;
              	case "ZH-HK": language = Language.TraditionalChinese; break;
				}
			}
			// Kept in a field because the Lang text arrives later in elementValue, which stores it
			// under this language.
			this.language = language;
			break;
			
		// Each Rank start replaces the scratch item, so fields always begin from the
		// SelectableItem constructor's values.
		case "Rank": this.currentRank = new SelectableItem("RANK"); break;
		}
	}
	
	@Override
	public final void elementValue(String name, String value)
	{
		// Text is used only while a Rank is open. EnableValuePM and DefaultRank also pass this
		// check; EnableValuePM is parsed and discarded, and DefaultRank matches no case.
		if (value != null && (this.currentRank != null || name.equals("EnableValuePM") || name.equals("DefaultRank")))
		{
			switch (name)
			{
			case "Ric": 
				this.instrumentCode = value; 
				break;
					
			case "Lang":
				if (this.language != Language.None)
				{
					// This is the language field set by startElement; text under a Lang with a
					// missing or unknown ID is dropped.
					this.currentRank.info.put(language, value);
					this.currentRank.markChanged(QuoteField.Name);
				}
				break;
				
			case "Page":
				// Each numeric field is compared first, so markChanged fires only on a real
				// change.
				long pageNo = NumberParser.parseLong(value);
				if (this.currentRank.pageNo != pageNo)
				{
					this.currentRank.pageNo = pageNo;
					this.currentRank.markChanged(QuoteField.PageNo);
				}
				break;
			case "ExchangeID":
				short groupID = NumberParser.parseShort(value, (short)0);
				if (this.currentRank.groupID != groupID)
				{
					this.currentRank.groupID = groupID;
					this.currentRank.markChanged(QuoteField.GroupID);
				}
				break;
			case "ValuePM":
				short valuePM = NumberParser.parseShort(value, (short)0);
				if (this.currentRank.valuePM != valuePM)
				{
					this.currentRank.valuePM = valuePM;
					this.currentRank.markChanged(QuoteField.ValuePM);
				}
				break;
			case "IsDelay":
				boolean isDelay = NumberParser.parseBoolean(value);
				if (this.currentRank.isDelay != isDelay)
				{
					this.currentRank.isDelay = isDelay;
					this.currentRank.markChanged(QuoteField.IsDelay);
				}
				break;
			case "EnableValuePM": NumberParser.parseBoolean(value); break;
			
			case "SortBy":
				// Empty text gives None, but an unrecognized non-empty value leaves sortBy null.
				// endElement skips only None, so a null sortBy is still compared and can be
				// copied.
				QuoteField sortBy = null; 
				if (StringUtils.isEmpty(value))
					sortBy = QuoteField.None;
				else
				{
					switch (value.toUpperCase(Locale.US))
					{
					case "VOLUME": sortBy = QuoteField.Volume; break;
					case "PFLUCT": sortBy = QuoteField.PctFluct; break;
					case "RELVOL": sortBy = QuoteField.RelVol; break;
					case "PCHG"  : sortBy = QuoteField.PctChg; break;
					case "NETCHG": sortBy = QuoteField.NetChg; break;
					case "VALUE": sortBy = QuoteField.Value; break;
					}
				}
				if (sortBy != this.currentRank.sortBy)
				{
					this.currentRank.sortBy = sortBy;
					this.currentRank.markChanged(QuoteField.SortBy);
				}
				break;
				
			case "SortDir": 
				// "a" gives Ascending and "D" gives Descending; any other text gives None, which
				// endElement does not copy.
				SortOrder order = SortOrder.None;
				if (!StringUtils.isEmpty(value))
				{
					switch (value.toUpperCase(Locale.US))
					{
					case "A": order = SortOrder.Ascending; break;
					case "D": order = SortOrder.Descending; break;
					}
				}
				
				if (this.currentRank.order != order)
				{
					this.currentRank.order = order;
					this.currentRank.markChanged(QuoteField.Order);
				}
				break;
			}
		}
	}
	
	@Override
	public final void endElement(String name) 
	{
		switch (name)
		{
		case "Rank":
			// A Rank without Ric text is dropped, but the scratch state is still reset below.
			if (!StringUtils.isEmpty(this.instrumentCode) && this.currentRank != null)
			{
				SelectableItem rank = new SelectableItem(this.instrumentCode); 
				SelectableItem source = this.currentRank;
				// Copy only the values that are set on the parsed rank
				if (source != null)
				{
					if (source.info.hasText())
					{
						BrokerInfo names = source.info;
						if (names != null)
							rank.info.copy(names);
						else
							rank.info.clear();
						rank.markChanged(QuoteField.Name);
					}
					// A pageNo equal to Long.MIN_VALUE is never copied. Each short field below is
					// likewise skipped at Short.MIN_VALUE.
					long pageNo = source.pageNo;
					if (pageNo != Long.MIN_VALUE && rank.pageNo != pageNo)
					{
						rank.pageNo = pageNo;
						rank.markChanged(QuoteField.PageNo);
					}
					short groupID = source.groupID;
					if (groupID != Short.MIN_VALUE && rank.groupID != groupID)
					{
						rank.groupID = groupID;
						rank.markChanged(QuoteField.GroupID);
					}
					// No element in this parser sets fid or viewType, so they carry whatever the
					// scratch item was constructed with.
					short fid = source.fid;
					if (fid != Short.MIN_VALUE && rank.fid != fid)
					{
						rank.fid = fid;
						rank.markChanged(QuoteField.Fid);
					}
					short valuePM = source.valuePM;
					if (valuePM != Short.MIN_VALUE && rank.valuePM != valuePM)
					{
						rank.valuePM = valuePM;
						rank.markChanged(QuoteField.ValuePM);
					}
					String viewType = source.viewType;
					if (viewType != null)
					{
						String currentViewType = rank.viewType;
						if (currentViewType == null || !currentViewType.equals(viewType))
						{
							rank.viewType = viewType;
							rank.markChanged(QuoteField.ViewType);
						}
					}
					QuoteField sortBy = source.sortBy;
					if (sortBy != QuoteField.None && sortBy != rank.sortBy)
					{
						rank.sortBy = sortBy;
						rank.markChanged(QuoteField.SortBy);
					}
					SortOrder order = source.order;
					if (order != SortOrder.None && rank.order != order)
					{
						rank.order = order;
						rank.markChanged(QuoteField.Order);
					}
					// isDelay has no skip value and is copied whenever it differs.
					boolean isDelay = source.isDelay;
					if (rank.isDelay != isDelay)
					{
						rank.isDelay = isDelay;
						rank.markChanged(QuoteField.IsDelay);
					}
				}
				this.ranks.add(rank);
			}
			this.instrumentCode = null;
			this.currentRank = null;
			break;
			
		// Resetting here keeps a language from outliving its Lang element.
		case "Lang": this.language = Language.None; break;
		case "Config": 
			configFound = true;
			break;
		}
	}
}
