package com.taltelin.mobilecore.uicomponent;

public class NumPadView {}
