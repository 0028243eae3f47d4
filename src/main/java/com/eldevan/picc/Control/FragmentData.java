/*
 * Mutable record that BaseControl keeps for each registered fragment: the fragment, its container
 * id and its visibility state.
 */
package com.eldevan.picc.Control;

class FragmentData{
	public BaseFragment fragment;
	public int containerId;
	public FragmentState state;
}
