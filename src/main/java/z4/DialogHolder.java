package z4;

public class DialogHolder {}
