package com.mivorio.dev83089.app86605;

//
// marker interface
//
public interface ViewerMarker
{
}
