/*
 * Writes a UserPrefs object as a UserPref XML element using the XmlWriter helpers. tokenMode
 * chooses between writing token data (order type, tokens, device IDs and creation times) and
 * writing the login password with its remember and auto-login flags. delayUsed adds a DelayUsed
 * element. prefs has to be set before writePrefs is called.
 */
package userpref;

import settings.UserPrefs;

import util.StringUtils;

import xml.XmlWriter;

public final class UserPrefWriter extends XmlWriter {

    public boolean tokenMode, delayUsed;
    public UserPrefs prefs;

    @Override
    public final boolean writePrefs() {
        UserPrefs prefs = this.prefs;
        // Returning before startElement means a missing prefs writes nothing at all rather than a
        // partial element.
        if (prefs == null) {return false;}
        startElement("UserPref", null);
        writeElement("LoginID", prefs.loginId, null);
        writeElement("Language", prefs.language.toString(), null);
        writeElement("Theme", prefs.theme.toString(), null);
        if (tokenMode) {
            writeElement("OrderType", prefs.orderType, null);
            // Empty tokens and device IDs, and creation times of zero or below, are left out
            // entirely instead of written empty.
            if (!StringUtils.isEmpty(prefs.token)) {writeElement("Token", prefs.token, null);}
            if (!StringUtils.isEmpty(prefs.futuresToken)) {writeElement("FuturesToken", prefs.futuresToken, null);}
            if (!StringUtils.isEmpty(prefs.futuresTokenDeviceId)) {writeElement("FuturesTokenDeviceID", prefs.futuresTokenDeviceId, null);}
            if (prefs.futuresTokenCreateTime > 0) {writeInt(prefs.futuresTokenCreateTime, "FuturesTokenCreateTime", null);}
            if (!StringUtils.isEmpty(prefs.stockOptsToken)) {writeElement("StockOptsToken", prefs.stockOptsToken, null);}
            if (!StringUtils.isEmpty(prefs.stockOptsTokenDeviceId)) {writeElement("StockOptsTokenDeviceID", prefs.stockOptsTokenDeviceId, null);}
            if (prefs.stockOptsTokenCreateTime > 0) {writeInt(prefs.stockOptsTokenCreateTime, "StockOptsTokenCreateTime", null);}
        } else {
            writeElement("LoginPassword", prefs.loginPassword, null);
            writeBoolean("RememberPassword", prefs.rememberPassword);
            writeBoolean("AutoLogin", prefs.autoLogin);
        }
        // Outside token mode this is always written as true; e.g. tokenMode false with
        // rememberLoginId false still writes true.
        writeBoolean("RememberLoginID", !tokenMode || prefs.rememberLoginId);
        writeBoolean("ShowAgreement", prefs.showAgreement);
        writeBoolean("ShowDataUsage", prefs.showDataUsage);
        // The value comes from prefs, but only this writer's own delayUsed flag decides whether it
        // is written.
        if (delayUsed) {writeInt(prefs.delayUsed, "DelayUsed", null);}
        endElement("UserPref");
        return true;
    }

    public UserPrefWriter(int kind) {
        super(kind);
    }
}
