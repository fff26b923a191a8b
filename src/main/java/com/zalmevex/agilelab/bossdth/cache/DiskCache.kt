/*
 * Marks a key-value cache as disk-backed; it adds no members.
 */
package com.zalmevex.agilelab.bossdth.cache

interface DiskCache : KeyValueCache
