/*
 * Holds the preferences with their defaults and fills them from an XML file: load hands each
 * element's text to read, which sets the field matching the element name and ignores unknown
 * names. A missing file or a read error leaves the defaults.
 */
package settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import lang.Language;
import types.Theme;
import xml.XmlHandler;

/** The user's preferences that outlive the app (written by userpref.UserPrefWriter as UserPref). */
public class UserPrefs {
    public Language language = Language.English;
    public Theme theme = Theme.Slot1;
    public String loginId, loginPassword, orderType, token, futuresToken, futuresTokenDeviceId, stockOptsToken, stockOptsTokenDeviceId;
    public long futuresTokenCreateTime, stockOptsTokenCreateTime;
    public boolean rememberLoginId = true, rememberPassword, autoLogin, showAgreement, showDataUsage;
    public int delayUsed;

    /** Reads the preferences from the file; the defaults when there is none. */
    public static UserPrefs load(File file) {
        // Defaults are English, Slot1 and a remembered login id; everything else is false, zero or
        // null.
        UserPrefs prefs = new UserPrefs();
        if (!file.exists()) {
            return prefs;
        }
        // Try-with-resources closes the stream even when parsing throws.
        try (InputStream in = new FileInputStream(file)) {
            new XmlHandler() {
                @Override
                public void startElement(String name, HashMap attrs) {
                }

                @Override
                public void elementValue(String name, String value) {
                    // Only element values matter; start and end events are ignored, so attributes
                    // and nesting do not change which field is set.
                    prefs.read(name, value);
                }

                @Override
                public void endElement(String name) {
                }
            }.parse(in);
        } catch (IOException e) {
            // unreadable: the defaults
        }
        return prefs;
    }

    private void read(String name, String value) {
        switch (name) {
            case "LoginID": loginId = value; break;
            // valueOf needs the exact enum constant name; any other text makes it throw
            // IllegalArgumentException.
            case "Language": language = Language.valueOf(value); break;
            case "Theme": theme = Theme.valueOf(value); break;
            case "LoginPassword": loginPassword = value; break;
            // parseBoolean gives true only for "true" in any letter case; anything else, null
            // included, gives false.
            case "RememberPassword": rememberPassword = Boolean.parseBoolean(value); break;
            case "AutoLogin": autoLogin = Boolean.parseBoolean(value); break;
            case "RememberLoginID": rememberLoginId = Boolean.parseBoolean(value); break;
            case "ShowAgreement": showAgreement = Boolean.parseBoolean(value); break;
            case "ShowDataUsage": showDataUsage = Boolean.parseBoolean(value); break;
            default: break;
        }
    }
}
