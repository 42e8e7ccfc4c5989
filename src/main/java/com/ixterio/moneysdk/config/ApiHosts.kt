package com.ixterio.moneysdk.config

/**
 * Each host is fixed when this object is first touched, so FeatureFlags.getEnabled() must be settled
 * before any host is read.
 */
object ApiHosts {

    val apiHost: String = if (FeatureFlags.getEnabled()) "http://api.examplevendor-test.example" else "https://api.examplevendor.example"

    val simpleSyncHost: String = if (FeatureFlags.getEnabled()) "http://simplesync.examplevendor-test.example" else "https://simplesync.examplevendor.example"

    val pullHost: String = if (FeatureFlags.getEnabled()) "http://pull.examplevendor-test.example" else "https://pull.examplevendor.example"

    val userApiHost: String = if (FeatureFlags.getEnabled()) "https://userapi.examplevendor-test.example" else "https://userapi.examplevendor.example"

    val authHost: String = if (FeatureFlags.getEnabled()) "http://auth.examplevendor-test.example" else "https://auth.examplevendor.example"
}
