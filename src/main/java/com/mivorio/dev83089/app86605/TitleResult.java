package com.mivorio.dev83089.app86605;

/**
 * Both fields start empty, so any part not found reads as an empty string.
 */
final class TitleResult
{
    String title = "";
    String streamName = "";
}
