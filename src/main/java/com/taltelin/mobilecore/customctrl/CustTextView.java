package com.taltelin.mobilecore.customctrl;

public class CustTextView {}
