/*
 * Holds one shared ObjectMapper and RestTemplate, and builds more templates with the same
 * settings: UTF-8 strings and JSON through the shared mapper. Every template opens its connections
 * through ServerRequestFactory. The setTimeout, setHeader and setCookieManager helpers change a
 * template in place. Used on getRestTemplate's template, they change it for every caller that
 * shares it.
 */
package com.zenmemex.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequest;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.DefaultUriBuilderFactory;

/**
 * Makes the RestTemplates and does the JSON and URL encoding for every service. When the system
 * property weixin.server is set (e.g. http://localhost:8090), each request goes there instead, with
 * the same path and query.
 */
public class RestUtil {

    /**
     * Declared before restTemplate because static fields initialise in order and
     * createRestTemplate reads mapper; swapped, the JSON converter would be given null.
     */
    private static final ObjectMapper mapper = createObjectMapper(false);

    private static final RestTemplate restTemplate = createRestTemplate();

    /**
     * Sends a request to the weixin.server setting's host, when it is set, and to the URL's own
     * host otherwise.
     */
    private static class ServerRequestFactory extends SimpleClientHttpRequestFactory {

        @Override
        public ClientHttpRequest createRequest(URI uri, HttpMethod httpMethod) throws IOException {
            // Read on every request and never cached, so setting or clearing the property affects
            // the next request.
            String server = System.getProperty("weixin.server");
            if (server != null && !server.isEmpty()) {
                // The raw path and query keep their percent-encoding, so URI.create gets them
                // unchanged. The original scheme, host, port and any fragment are dropped.
                String path = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
                uri = URI.create(server.replaceAll("/+$", "") + path);
            }
            return super.createRequest(uri, httpMethod);
        }
    }

    public static RestTemplate getRestTemplate() {
        return restTemplate;
    }

    /**
     * Each call builds a new template. The default String and Jackson converters are swapped in
     * place, so converter order is unchanged.
     */
    public static RestTemplate createRestTemplate() {
        RestTemplate rest = new RestTemplate(new ServerRequestFactory());
        // The URLs are encoded by urlEncode already; only template variables are encoded here.
        DefaultUriBuilderFactory uriFactory = new DefaultUriBuilderFactory();
        uriFactory.setEncodingMode(DefaultUriBuilderFactory.EncodingMode.VALUES_ONLY);
        rest.setUriTemplateHandler(uriFactory);
        List<HttpMessageConverter<?>> converters = rest.getMessageConverters();
        for (int i = 0; i < converters.size(); i++) {
            if (converters.get(i) instanceof StringHttpMessageConverter) {
                // Replaced so text bodies are read and written as UTF-8.
                converters.set(i, new StringHttpMessageConverter(StandardCharsets.UTF_8));
            } else if (converters.get(i) instanceof MappingJackson2HttpMessageConverter) {
                // Uses the shared mapper, so JSON bodies follow createObjectMapper's rules.
                converters.set(i, new MappingJackson2HttpMessageConverter(mapper));
            }
        }
        return rest;
    }

    /**
     * Timeouts are in milliseconds. A fresh ServerRequestFactory replaces the template's factory:
     * it keeps the weixin.server redirect but drops any factory set before.
     */
    public static void setTimeout(RestTemplate rest, int connectTimeout, int readTimeout) {
        ServerRequestFactory factory = new ServerRequestFactory();
        factory.setConnectTimeout(connectTimeout);
        factory.setReadTimeout(readTimeout);
        rest.setRequestFactory(factory);
    }

    /**
     * Each call adds another interceptor. Interceptors run in the order they were added, so for
     * the same header name the last one added wins.
     */
    public static void setHeader(RestTemplate rest, String name, String value) {
        rest.getInterceptors().add((request, body, execution) -> {
            request.getHeaders().set(name, value);
            return execution.execute(request, body);
        });
    }

    /**
     * Sends the store's cookies with each request and keeps each reply's Set-Cookie in the store.
     */
    public static void setCookieManager(RestTemplate rest, CookieManager cookieManager) {
        rest.getInterceptors().add((request, body, execution) -> {
            Map<String, List<String>> cookies = cookieManager.get(request.getURI(), Collections.emptyMap());
            cookies.forEach((name, values) -> {
                if (!values.isEmpty()) {
                    // Headers with no values are skipped; put replaces any header of that name
                    // already on the request.
                    request.getHeaders().put(name, values);
                }
            });
            ClientHttpResponse response = execution.execute(request, body);
            // Stored after the call, so a later request on this template sends the cookies the
            // server just set.
            cookieManager.put(request.getURI(), response.getHeaders());
            return response;
        });
    }

    /**
     * Null when the text is null or is not JSON of that type.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return mapper.readValue(json, clazz);
        } catch (IOException e) {
            // Any read failure, including empty text or a type mismatch, gives null, just as JSON
            // null does.
            return null;
        }
    }

    public static String toJson(Object object) {
        return toJson(object, mapper);
    }

    public static String toJson(Object object, ObjectMapper objectMapper) {
        try {
            return objectMapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Dates are written in seconds, null bean properties are left out and unknown properties are ignored when reading.
     */
    public static ObjectMapper createObjectMapper(boolean indent) {
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        // Unknown fields in replies are skipped instead of failing the read.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        objectMapper.configure(SerializationFeature.INDENT_OUTPUT, indent);
        // The WeChat API takes its times in seconds since the epoch.
        objectMapper.registerModule(new SimpleModule().addSerializer(Date.class, new JsonSerializer<Date>() {
            @Override
            public void serialize(Date date, JsonGenerator generator, SerializerProvider provider) throws IOException {
                // Integer division truncates: 1234567 ms is written as 1234. Only writing changes;
                // reading a Date keeps Jackson's default unless the property names its own
                // deserializer, as extend Message does.
                generator.writeNumber(date.getTime() / 1000);
            }
        }));
        return objectMapper;
    }

    /**
     * Gives k=v&amp;k=v, each key and value encoded in the charset; a null value is sent empty.
     */
    public static String urlEncode(Map<String, String> params, String charset) {
        // Pairs follow the map's iteration order. {a=x y, b=null} gives a=x+y&b=, since URLEncoder
        // writes a space as +; an empty map gives an empty string.
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), charset)).append('=');
                if (entry.getValue() != null) {
                    sb.append(URLEncoder.encode(entry.getValue(), charset));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        return sb.toString();
    }

    public static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
