package app.api.client

/**
 * The API's envelope: IsSuccess, Cause, Message and ResultData, with ApiResultData parsed as data.
 */
class ApiResponse<T>(
    val success: Boolean,
    val message: String,
    val cause: String,
    val resultData: String,
    val data: T?
)

/**
 * What a track call returns in ApiResultData; nothing in it is read.
 */
class TrackResult
