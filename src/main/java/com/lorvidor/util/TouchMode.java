/*
 * Three touch states, none, drag and zoom, with no fields or methods.
 */
package com.lorvidor.util;

enum TouchMode
{
	NONE, DRAG, ZOOM;
}
