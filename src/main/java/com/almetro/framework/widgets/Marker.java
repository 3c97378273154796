/*
 * Package-private class with no fields or methods.
 */
package com.almetro.framework.widgets;

class Marker {
}
