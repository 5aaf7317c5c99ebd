package listview;

public class CellContext {}
