/*
 * Callback reporting which of a view's four drawable edges was clicked.
 */
package com.dalvoria.customview;

public interface DrawableClickListener {
	
	public static enum DrawablePosition { TOP, BOTTOM, LEFT, RIGHT };
	
	public void onClick(DrawablePosition target);
	
}
