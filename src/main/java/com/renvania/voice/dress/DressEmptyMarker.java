/*
 * Declares no fields or methods and carries no data.
 */
package com.renvania.voice.dress;

public class DressEmptyMarker {
}
