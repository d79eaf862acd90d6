package app.api

import android.util.Log

/**
 * Whether the API client writes its info logs; follows the platform's loggable level for its tag.
 */
fun isLoggingEnabled(): Boolean = Log.isLoggable("ApiClient", Log.INFO)
