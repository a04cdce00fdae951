// Stand-in for the maker's SDK enums, com.bafenyi.zh.bafenyilib.util.Enum (not served): which page
// BFYMethod.openUrl opens, and which window BFYMethod.showScoreOrShare answered with.
package com.bafenyi.zh.bafenyilib.util;

public class Enum {
    public enum UrlType {
        UrlTypeUserAgreement,
        UrlTypePrivacy
    }

    public enum ShowActiveWindowType {
        ShowActiveWindowTypeScore,
        ShowActiveWindowTypeShare
    }
}
