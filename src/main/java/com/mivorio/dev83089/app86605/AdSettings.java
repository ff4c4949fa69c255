package com.mivorio.dev83089.app86605;

/** Ad settings of a screen; no screen sets any yet. */
final class AdSettings
{
}
