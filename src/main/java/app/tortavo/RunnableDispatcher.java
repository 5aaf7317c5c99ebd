package app.tortavo;

public class RunnableDispatcher {}
