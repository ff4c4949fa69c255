/*
 * Named touch modes for the image view; no behaviour is attached here.
 */
package com.mivorio.dev83089.app86605;

public enum ImageViewTouchMode
{
    Center, Move, Zoom, Layout, Reset
}
