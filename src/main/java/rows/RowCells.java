package rows;

public class RowCells {}
