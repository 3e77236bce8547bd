/*
 * Empty class with no fields, only a public no-argument constructor.
 */
package com.dalvoria.ssd;

public class Constants {

	
	public Constants()	{
		
	}
	
}
