/*
 * Stands in for the cloud object storage (S3/COS-style REST) that crash attachments are uploaded
 * to: on 127.0.0.1 it stores an object sent by a single PUT, or by a multipart upload (POST ?uploads
 * gives an UploadId, PUT ?partNumber&uploadId stores a part and gives its ETag, POST ?uploadId with
 * the part list assembles the object). Credentials are not checked. failPart makes one part number
 * answer 500.
 */
package com.sdk.server.storage;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StorageServer {
    private static final Pattern PART = Pattern.compile("<PartNumber>(\\d+)</PartNumber>\\s*<ETag>(.*?)</ETag>");
    private final HttpServer server;
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, Map<Integer, byte[]>> uploads = new ConcurrentHashMap<>();
    /** Every request as "METHOD path?query", in arrival order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** The part number that answers 500; 0 for none. */
    public volatile int failPart;

    public StorageServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    /** The stored object at path ("/bucket/key"), or null. */
    public byte[] object(String path) {
        return objects.get(path);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getQuery();
        requests.add(method + " " + path + (query == null ? "" : "?" + query));
        Map<String, String> q = new HashMap<>();
        if (query != null) {
            for (String p : query.split("&")) {
                int i = p.indexOf('=');
                q.put(i < 0 ? p : p.substring(0, i), i < 0 ? "" : p.substring(i + 1));
            }
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        String uploadId = q.get("uploadId");
        Map<Integer, byte[]> parts = uploadId == null ? null : uploads.get(uploadId);
        if (uploadId != null && parts == null) {
            reply(ex, 404, "<Error><Code>NoSuchUpload</Code></Error>");
        } else if ("PUT".equals(method) && uploadId == null) {
            // A single PUT answers without an ETag header, unlike S3, which returns one for each
            // stored object.
            objects.put(path, body);
            reply(ex, 200, "");
        } else if ("POST".equals(method) && q.containsKey("uploads")) {
            String id = UUID.randomUUID().toString();
            uploads.put(id, new ConcurrentHashMap<>());
            reply(ex, 200, "<InitiateMultipartUploadResult><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
        } else if ("PUT".equals(method) && q.containsKey("partNumber")) {
            int n = Integer.parseInt(q.get("partNumber"));
            if (n == failPart) {
                reply(ex, 500, "<Error><Code>InternalError</Code></Error>");
                return;
            }
            // Parts of any size are kept, unlike S3, which refuses to complete an upload whose
            // parts before the last are under 5 MiB.
            parts.put(n, body);
            ex.getResponseHeaders().set("ETag", eTag(body));
            reply(ex, 200, "");
        } else if ("POST".equals(method) && uploadId != null) {
            ByteArrayOutputStream object = new ByteArrayOutputStream();
            Matcher m = PART.matcher(new String(body, StandardCharsets.UTF_8));
            // Listed parts are joined in the order given, without checking that the numbers
            // ascend, unlike S3, which answers InvalidPartOrder; an empty list stores an empty
            // object, where S3 rejects the request.
            while (m.find()) {
                byte[] part = parts.get(Integer.parseInt(m.group(1)));
                if (part == null || !eTag(part).equals(m.group(2))) {
                    reply(ex, 400, "<Error><Code>InvalidPart</Code></Error>");
                    return;
                }
                object.write(part);
            }
            uploads.remove(uploadId);
            objects.put(path, object.toByteArray());
            // Completion answers with an empty body, unlike S3, which returns a
            // CompleteMultipartUploadResult document.
            reply(ex, 200, "");
        } else {
            reply(ex, 400, "<Error><Code>InvalidRequest</Code></Error>");
        }
    }

    private static String eTag(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
            return hex.append('"').toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange ex, int code, String xml) throws IOException {
        byte[] out = xml.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/xml");
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        ex.close();
    }
}
