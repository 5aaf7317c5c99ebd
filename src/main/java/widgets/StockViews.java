package widgets;

public class StockViews {}
