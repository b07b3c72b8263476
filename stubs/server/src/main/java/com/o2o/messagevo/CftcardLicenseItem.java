package com.o2o.messagevo;

/** Stand-in for the maker's licence item of one plug-in. */
public class CftcardLicenseItem {
}
