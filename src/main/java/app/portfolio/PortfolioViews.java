package app.portfolio;

public class PortfolioViews {}
