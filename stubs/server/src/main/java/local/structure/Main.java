// Local stand-in for the remote structure service the app calls: the loopback HTTP server
// (JDK HttpServer + Gson) exposing /convert, /clean, /automap and /recognize.
package local.structure;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

public final class Main {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Recognizer RECOGNIZER = new Recognizer();

    /** An error answered with the given status and {"error": message}. */
    private static final class HttpError extends RuntimeException {
        final int status;
        HttpError(int status, String message) { super(message); this.status = status; }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", Main::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.err.println("structure server listening on http://127.0.0.1:" + port);
    }

    private static void handle(HttpExchange ex) {
        try (ex) {
            int status = 200;
            Object body;
            try {
                body = route(ex);
            } catch (HttpError e) {
                status = e.status;
                body = error(e.getMessage());
            } catch (Chem.BadInput | JsonParseException | IllegalArgumentException | IllegalStateException e) {
                status = 400;
                body = error(e.getMessage());
            } catch (Exception e) {
                // anything thrown while reading or processing a structure is a problem with the input
                status = 400;
                body = error(e.getClass().getSimpleName() + (e.getMessage() != null ? ": " + e.getMessage() : ""));
            } catch (Throwable e) {
                status = 500;
                body = error("internal error: " + e);
            }
            send(ex, status, body);
        } catch (Throwable e) {
            System.err.println("could not answer " + ex.getRequestURI() + ": " + e);
        }
    }

    private static Object route(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);

        if (path.startsWith("/recognize/")) {
            return recognizeStatus(path.substring("/recognize/".length()));
        }
        switch (path) {
            case "/convert": {
                JsonObject req = jsonBody(ex);
                String format = optString(req, "output_format");
                Chem.Result r = Chem.convert(requiredString(req, "struct"), format == null ? Chem.MOLFILE : format);
                return result(r);
            }
            case "/clean": {
                JsonObject req = jsonBody(ex);
                return result(Chem.clean(requiredString(req, "struct")));
            }
            case "/automap": {
                JsonObject req = jsonBody(ex);
                String mode = optString(req, "mode");
                return result(Chem.automap(requiredString(req, "struct"), mode == null ? "discard" : mode));
            }
            case "/recognize": {
                byte[] image = readBody(ex);
                if (image.length == 0) throw new HttpError(400, "empty image");
                JsonObject o = new JsonObject();
                o.addProperty("upload_id", RECOGNIZER.submit(image));
                return o;
            }
            default:
                throw new HttpError(404, "no such endpoint: " + path);
        }
    }

    private static JsonObject recognizeStatus(String id) {
        Recognizer.Job job = RECOGNIZER.get(id);
        if (job == null) throw new HttpError(404, "unknown upload id: " + id);
        JsonObject o = new JsonObject();
        String state = job.state;
        o.addProperty("state", state);
        if ("success".equals(state)) {
            JsonObject meta = new JsonObject();
            meta.addProperty("mol_str", job.molfile);
            o.add("metadata", meta);
        } else if ("error".equals(state)) {
            o.addProperty("message", job.message);
        }
        return o;
    }

    private static JsonObject result(Chem.Result r) {
        JsonObject o = new JsonObject();
        o.addProperty("struct", r.struct());
        o.addProperty("format", r.format());
        return o;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message == null ? "error" : message);
        return o;
    }

    private static JsonObject jsonBody(HttpExchange ex) throws IOException {
        String text = new String(readBody(ex), StandardCharsets.UTF_8);
        JsonElement e = GSON.fromJson(text, JsonElement.class);
        if (e == null || !e.isJsonObject()) throw new HttpError(400, "body must be a JSON object");
        return e.getAsJsonObject();
    }

    private static String optString(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonPrimitive()) throw new HttpError(400, "\"" + key + "\" must be a string");
        return e.getAsString();
    }

    private static String requiredString(JsonObject o, String key) {
        String s = optString(o, key);
        if (s == null || s.isBlank()) throw new HttpError(400, "missing \"" + key + "\"");
        return s;
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private static void send(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
