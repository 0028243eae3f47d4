/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.eldevan.picc.manager;

class EmptyHolder {
}
