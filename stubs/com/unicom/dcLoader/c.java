/*
 * Plain stand-in for China Unicom's pay SDK (billing service, not rebuilt): the kind of order.
 */
package com.unicom.dcLoader;

public enum c {
	single
}
