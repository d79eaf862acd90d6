package app.api.client

import com.jtigernova.tiffany.api.data.mediacatalog.MediaAction

/**
 * The app's API client: media actions go out as entity events, the action as the event, the media
 * type as the entity and the index as its id.
 */
class AppApiClient(config: ClientConfig) : ApiClient(config) {
    override suspend fun mediaActionBlock(
        mediaType: String?,
        action: MediaAction?,
        index: Int,
        screen: String?,
        preSrc: String?,
        src: String?,
        accessToken: String?,
        personId: String?
    ) = trackEntityDirect(action?.name, mediaType, index.toString(), screen, preSrc, accessToken,
        src, personId)
}
