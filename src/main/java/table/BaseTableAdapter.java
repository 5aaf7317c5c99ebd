package table;

public abstract class BaseTableAdapter {}
