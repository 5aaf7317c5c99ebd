/*
 * Chart data ranges, each fixing a length in days; for example, SixMonth is 180.
 */
package app.chart.ui;

public enum TimePeriod
{
    OneMonth(30, "1M"),
    TwoMonth(60, "2M"),
    ThreeMonth(90, "3M"),
    SixMonth(180, "6M"),
    OneYear(365, "1Y");

    public final int days;

    private TimePeriod(int days, String label)
    {
        this.days = days;
    }
}
