/*
 * Part of the stand-in for the ad service (see AdLoader): where on a screen an ad slot stands.
 */
package com.mivorio.dev703525.app799416.ads;

public enum AdPosition {
	CONTENT
}
