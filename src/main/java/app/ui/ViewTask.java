package app.ui;

public class ViewTask {}
