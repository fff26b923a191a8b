package com.zalmevex.agilelab.bossdth.crypto.pbe

/**
 * An encrypted request as sent: the Base64 AES cipher text and the Base64 RSA-wrapped key string.
 */
data class EncryptedPayload(val data: String, val key: String)
