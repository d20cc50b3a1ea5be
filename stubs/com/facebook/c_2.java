// Stand-in for the analytics SDK's logging-behaviour type (a build name no served package holds);
// only used as the element type of SdkState.options.
package com.facebook;

public enum c_2 {}
