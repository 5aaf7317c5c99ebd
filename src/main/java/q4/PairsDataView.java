package q4;

public abstract class PairsDataView {}
