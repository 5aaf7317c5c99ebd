package com.taltelin.mobilecore.workspace.core.table;

public class TableBaseView {}
