/*
 * Names no edge, the left edge or the right edge; no behaviour is attached here.
 */
package com.mivorio.dev83089.app86605;

enum ScrollEdge
{
    NONE, LEFT, RIGHT
}
