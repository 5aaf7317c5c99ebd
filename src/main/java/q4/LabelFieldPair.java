package q4;

public class LabelFieldPair {}
