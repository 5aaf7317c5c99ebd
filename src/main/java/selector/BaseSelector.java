package selector;

public abstract class BaseSelector {}
