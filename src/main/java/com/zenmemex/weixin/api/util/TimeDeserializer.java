/*
 * Jackson deserializer that reads a JSON value as a count of epoch seconds and returns the
 * matching java.util.Date.
 */
package com.zenmemex.weixin.api.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.Date;

public class TimeDeserializer  extends JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonParser jp, DeserializationContext dc) throws IOException, JsonProcessingException {
        // value is in seconds since the epoch
        long epoch = jp.getValueAsLong();
        // Date expects milliseconds, so seconds are scaled by 1000, e.g. 1500000000 becomes
        // 1500000000000 ms.
        return new Date(epoch * 1000);
    }
}
