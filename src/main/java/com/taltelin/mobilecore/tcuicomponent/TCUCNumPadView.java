package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.util.AttributeSet;

import app.format.UiUtils;
import l3.BaseView;
import lang.Language;
import types.Theme;
import ui.resources.ColorRes;

/** The number pad that the order screens show over the root screen. */
public class TCUCNumPadView extends BaseView {
    public Language language = Language.English;

    public TCUCNumPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyTheme(Theme theme) {
        setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_APPLICATION));
    }

    public void setLanguage(Language language) {
        this.language = language;
    }
}
