/*
 * Holds the nullable access and refresh tokens of an account.
 */
package com.jtigernova.tiffany.api.data

class SignedInUser(val accessToken: String?, val refreshToken: String?)
