package app.action;

public class ImageUpdateTask {}
