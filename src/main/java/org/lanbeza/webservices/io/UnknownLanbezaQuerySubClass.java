/*
 * Checked exception with no members beyond those inherited from Exception.
 */
package org.lanbeza.webservices.io;

public class UnknownLanbezaQuerySubClass extends Exception
{

}
