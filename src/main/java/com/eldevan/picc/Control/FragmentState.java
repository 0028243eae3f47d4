/*
 * Visibility that BaseControl records for each tracked fragment, switched by showFragment and the
 * hide methods.
 */
package com.eldevan.picc.Control;

enum FragmentState {
	 SHOW,HIDE
}
