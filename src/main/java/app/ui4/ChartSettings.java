/*
 * Keeps chart display settings in one shared, lazily created instance. The constructor takes the
 * SettingsProvider singleton and sets the main and sub indicators, then calls resetDefaults to
 * fill the periods, bar limit, sizes and colours. All fields are public and mutable, so callers
 * read and change them directly on the shared object.
 */
package app.ui4;

import android.graphics.Color;

import config.AppConfig;
import settings.SettingsProvider;
import app.market.IndicatorType;

public final class ChartSettings {
    public static ChartSettings instance;
    public int barSpacing;
    public int blueColor;
    public int buyColor;
    public int chartStyle;
    public int greenColor;
    public final SettingsProvider database;
    public int labelSize;
    public int lineThickness;
    public int maxBars;
    public IndicatorType mainIndicator;
    public int negativeColor;
    public int orangeColor;
    public int paddingSize;
    public int periodLong;
    public int periodMedium;
    public int periodShort;
    public int periodXLong;
    public int purpleColor;
    public int redColor;
    public int sellColor;
    public IndicatorType subIndicator;
    public int textSize;
    public int tickSize;
    public int upColor;
    public final AppConfig config = AppConfig.getInstance();

    /**
     * The first call builds the instance and every later call returns that same object. Locking on
     * the class makes concurrent first calls build only one instance.
     */
    public static synchronized ChartSettings getInstance() {
        ChartSettings chartSettings;
        synchronized (ChartSettings.class) {
            if (instance == null) {
                instance = new ChartSettings();
            }
            chartSettings = instance;
        }
        return chartSettings;
    }

    /**
     * Restores the period, bar-limit, size and colour fields to fixed values. It leaves
     * mainIndicator, subIndicator, database and config alone, so a reset keeps the chosen
     * indicators.
     */
    public final void resetDefaults() {
        this.chartStyle = 1;
        // The four periods rise in steps of five: 5, 10, 15, 20.
        this.periodShort = 5;
        this.periodMedium = 10;
        this.periodLong = 15;
        this.periodXLong = 20;
        this.maxBars = 250;
        this.redColor = Color.rgb(255, 0, 20);
        this.blueColor = Color.rgb(0, 117, 255);
        this.greenColor = Color.rgb(0, 255, 78);
        this.orangeColor = Color.rgb(255, 121, 0);
        this.purpleColor = Color.rgb(133, 0, 255);
        this.barSpacing = 4;
        this.labelSize = 14;
        // negativeColor and sellColor start equal to redColor, buyColor equals blueColor and
        // upColor equals greenColor, but each is a separate int, so later changing one does not
        // change the others.
        this.negativeColor = Color.rgb(255, 0, 20);
        this.lineThickness = 5;
        this.textSize = 26;
        this.tickSize = 12;
        this.paddingSize = 9;
        this.sellColor = Color.rgb(255, 0, 20);
        this.buyColor = Color.rgb(0, 117, 255);
        this.upColor = Color.rgb(0, 255, 78);
    }

    /**
     * The indicators are set before resetDefaults, which never overwrites them.
     */
    public ChartSettings() {
        SettingsProvider settingsProvider = SettingsProvider.getInstance();
        this.database = settingsProvider;
        this.mainIndicator = IndicatorType.SMA;
        this.subIndicator = IndicatorType.Volume;
        resetDefaults();
    }
}
