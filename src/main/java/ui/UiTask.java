package ui;

public class UiTask {}
