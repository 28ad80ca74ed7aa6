/*
 * Stand-in for the cloud (device-management) server that com.galvator.bohaapilib.TEMSService
 * calls, which can't be had here: a small HTTP server on 127.0.0.1. Its tablets, folders and jobs
 * come from a data file (stubs/tems-data.json); the job assignments and the queue polls are
 * recorded while it runs. A tablet's assigned job is SCHEDULED at the first poll of its queue and
 * DEPLOYED at every later one.
 * Start: mvn -q compile exec:java -Dexec.mainClass=standin.TemsStandInServer [-Dexec.args="PORT DATAFILE"]
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TemsStandInServer {

    /** DeviceID to the JobID assigned to it. */
    public final Map<String, String> assignments = new ConcurrentHashMap<>();
    private final Map<String, Integer> queuePolls = new ConcurrentHashMap<>();
    private final JsonObject data;
    private final HttpServer server;

    public TemsStandInServer(int port, Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/devicegrid", this::deviceGrid);
        server.createContext("/folders", this::folders);
        server.createContext("/jobassignment", this::jobAssignment);
        server.createContext("/jobqueue", this::jobQueue);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** POST {"SerialNumber"}: the grid rows of the tablets with that serial number. */
    private void deviceGrid(HttpExchange exchange) throws IOException {
        String serial = body(exchange).get("SerialNumber").getAsString();
        JsonArray rows = new JsonArray();
        for (JsonObject tablet : find("tablets", "SerialNumber", serial, null, null)) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"DeviceID", "DeviceGroupPath", "ConnectionStatus"}) {
                row.add(key, tablet.get(key));
            }
            rows.add(row);
        }
        JsonObject grid = new JsonObject();
        grid.add("rows", rows);
        answer(exchange, 200, grid.toString());
    }

    /** GET folders?name=N: the folder named N; GET folders/ID/jobs?name=N: the job named N in folder ID. */
    private void folders(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        String name = query(exchange).get("name");
        List<JsonObject> found = parts.length == 4 && parts[3].equals("jobs")
                ? find("jobs", "Name", name, "FolderID", parts[2])
                : find("folders", "Name", name, null, null);
        answer(exchange, found.isEmpty() ? 404 : 200, found.isEmpty() ? "{}" : found.get(0).toString());
    }

    /** POST {"DeviceID", "JobID", ...}: records the assignment of a known job to a known tablet. */
    private void jobAssignment(HttpExchange exchange) throws IOException {
        JsonObject assignment = body(exchange);
        String deviceId = assignment.get("DeviceID").getAsString();
        String jobId = assignment.get("JobID").getAsString();
        boolean known = !find("tablets", "DeviceID", deviceId, null, null).isEmpty()
                && !find("jobs", "JobID", jobId, null, null).isEmpty();
        if (known) {
            assignments.put(deviceId, jobId);
            queuePolls.remove(deviceId);
        }
        answer(exchange, 200, String.valueOf(known));
    }

    /** GET jobqueue?deviceId=D: the state of the job assigned to D. */
    private void jobQueue(HttpExchange exchange) throws IOException {
        String deviceId = query(exchange).get("deviceId");
        if (deviceId == null || !assignments.containsKey(deviceId)) {
            answer(exchange, 404, "{}");
            return;
        }
        int polls = queuePolls.merge(deviceId, 1, Integer::sum);
        JsonObject status = new JsonObject();
        status.addProperty("JobID", assignments.get(deviceId));
        status.addProperty("Status", polls == 1 ? "SCHEDULED" : "DEPLOYED");
        answer(exchange, 200, status.toString());
    }

    private List<JsonObject> find(String list, String key, String value, String key2, String value2) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(list)) {
            JsonObject item = element.getAsJsonObject();
            if (item.get(key).getAsString().equals(value)
                    && (key2 == null || item.get(key2).getAsString().equals(value2))) {
                found.add(item);
            }
        }
        return found;
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        return JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/tems-data.json");
        TemsStandInServer server = new TemsStandInServer(port, dataFile);
        System.out.println("Cloud stand-in on http://127.0.0.1:" + server.getPort() + "/ with " + dataFile);
    }
}
