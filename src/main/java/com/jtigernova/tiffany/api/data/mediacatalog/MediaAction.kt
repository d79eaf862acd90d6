package com.jtigernova.tiffany.api.data.mediacatalog

/**
 * What the player does, as the playback notification offers it.
 */
enum class MediaAction { PLAY, PAUSE, PREVIOUS, NEXT }
