/*
 * Gives each subclass a toString that serializes it to JSON with the shared Gson.
 */
package com.meltezo.base.sdk.ad.model;

import androidx.annotation.NonNull;

import json.GsonHolder;

public class BaseEntity {
    @NonNull
    @Override
    public String toString() {
        return GsonHolder.getGson().toJson(this);
    }
}
