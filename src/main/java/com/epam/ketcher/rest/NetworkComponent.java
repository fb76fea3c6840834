package com.epam.ketcher.rest;

import com.epam.ketcher.data.model.AutoMapModelRequest;
import com.epam.ketcher.data.model.format.StructModelRequest;
import com.epam.ketcher.data.model.format.StructModelResponse;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.Observable;

/**
 * Client of the remote structure service. Each call sends its request when subscribed; a
 * transport failure or an error answer reaches onError as an IOException.
 */
public class NetworkComponent {
    private static final String JSON = "application/json; charset=utf-8";
    private static final Gson GSON = new Gson();
    private static String serviceUrl;

    /**
     * Points the client at the service; the app sets it from R.string.structure_service_url.
     */
    public static void setServiceUrl(String url) {
        serviceUrl = url.endsWith("/") ? url : url + "/";
    }

    /**
     * A molfile with 2D coordinates for a SMILES or InChI text.
     */
    public static Observable<String> getMolFile(String smilesOrInchi) {
        return convert(smilesOrInchi, StructModelRequest.OUTPUT_MOL);
    }

    public static Observable<String> fromMolToSmiles(String mol) {
        return convert(mol, StructModelRequest.OUTPUT_SMILE);
    }

    public static Observable<String> fromMolToInchi(String mol) {
        return convert(mol, StructModelRequest.OUTPUT_INCHI);
    }

    /**
     * A fresh 2D layout of a MOL or RXN text.
     */
    public static Observable<StructModelResponse> cleanUp(StructModelRequest request) {
        return Observable.fromCallable(() -> GSON.fromJson(
                request("clean", GSON.toJson(request).getBytes("UTF-8"), JSON),
                StructModelResponse.class));
    }

    /**
     * The reaction with its atoms mapped; mode "discard" drops the numbers it had.
     */
    public static Observable<String> getAutoMappingFile(String struct, String mode) {
        return Observable.fromCallable(() -> GSON.fromJson(
                request("automap", GSON.toJson(new AutoMapModelRequest(struct, mode)).getBytes("UTF-8"), JSON),
                StructModelResponse.class).struct);
    }

    /**
     * Uploads an image for recognition; the answer is JSON holding its "upload_id".
     */
    public static Observable<String> sendPng(String filePath) {
        return Observable.fromCallable(() -> request("recognize", read(new FileInputStream(new File(filePath))),
                "application/octet-stream"));
    }

    /**
     * The recognition's JSON "state", with "metadata" holding "mol_str" once it succeeded.
     */
    public static Observable<String> getPngStatus(String uploadId) {
        return Observable.fromCallable(() -> request("recognize/" + uploadId, null, null));
    }

    private static Observable<String> convert(String struct, String outputFormat) {
        return Observable.fromCallable(() -> GSON.fromJson(
                request("convert", GSON.toJson(new StructModelRequest(struct, outputFormat)).getBytes("UTF-8"), JSON),
                StructModelResponse.class).struct);
    }

    private static String request(String path, byte[] body, String contentType) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(serviceUrl + path).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(60000);
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                InputStream error = connection.getErrorStream();
                throw new IOException("The structure service answered " + code
                        + (error == null ? "" : ": " + new String(read(error), "UTF-8")));
            }
            return new String(read(connection.getInputStream()), "UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
