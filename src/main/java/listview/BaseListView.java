package listview;

public abstract class BaseListView {}
