package app.model;

import data.DataSource;
import java.util.ArrayList;

/** A quote's chart data: x labels, price points, fund flow points and ranges. */
public class PriceRange extends DataSource {

    public ArrayList summary;
    public final ArrayList xLabels = new ArrayList();
    public final ArrayList pricePoints = new ArrayList();
    public void setSummary(ArrayList summary) {
        this.summary = summary;
    }

    public double maxPrice;
    public double minPrice;
    public double meanPrice;
    public double meanPriceDown;
    public long spreadCount;
    public double maxVolume = Double.NaN;
    public double minVolume;
    public final ArrayList points = new ArrayList();
}
