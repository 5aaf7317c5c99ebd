package app.popup;

public class Dialog2 {}
