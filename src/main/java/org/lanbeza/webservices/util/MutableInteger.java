package org.lanbeza.webservices.util;

/**
 * An int counter that can be changed in place while it stays in a map.
 */
public class MutableInteger
{
	public int mutI = 0;
}
