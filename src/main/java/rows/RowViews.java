package rows;

public class RowViews {}
