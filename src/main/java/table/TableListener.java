package table;

public interface TableListener {}
