// Stand-in for the analytics SDK's LoggingBehavior; only used as the element type of
// SdkState.options.
package com.facebook;

public enum LoggingBehavior {}
