/*
 * Stand-in for the production order backend that the app reaches through PORawMaterialWebService,
 * which can't be had here. It loads orders and volumes from a JSON data file (see data.json beside
 * this folder), answers the three poRawMaterialConfirmation calls with RequestResult JSON computed
 * from that data, and keeps confirmed orders in memory. Calls are answered one at a time, each
 * holding the stub's lock.
 *
 * Run on its own: java backend.BackendStub PORT DATA_FILE (the README gives the Maven command).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BackendStub {

    private static final String BASE = "/poRawMaterialConfirmation/";

    static class Order {
        Integer id;
        String number;
        String customer;
        String product;
        Double qty;
        Double managerialQty;
        String unity;
        String managerialUnity;
        boolean alreadyConfirmed;
    }

    static class Volume {
        Integer id;
        Long number;
        Integer productionOrderId;
        Double qty;
        Double managerialQty;
        String unity;
        Integer unityId;
        String managerialUnity;
        Integer managerialUnityId;
    }

    static class Data {
        List<Order> orders;
        List<Volume> volumes;
    }

    static class VolumeRequest {
        Integer productionOrderId;
        String volumeId;
    }

    static class FinishVolume {
        Integer volumeId;
    }

    static class FinishRequest {
        Integer productionOrderId;
        String userName;
        List<FinishVolume> volumes;
    }

    private final Gson gson = new Gson();

    private final Data data;

    private final HttpServer server;

    public BackendStub(int port, String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, Data.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE, this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring(BASE.length());
        JsonObject answer = new JsonObject();
        try (Reader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            if (call.startsWith("getPO/")) {
                answer.add("result", gson.toJsonTree(order(parseId(call.substring("getPO/".length())))));
            } else if (call.equals("getVolume")) {
                answer.add("result", volume(read(body, VolumeRequest.class)));
            } else if (call.equals("finish")) {
                answer.add("result", finish(read(body, FinishRequest.class)));
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            answer.addProperty("error", false);
        } catch (JsonParseException | IllegalArgumentException e) {
            answer = new JsonObject();
            answer.addProperty("error", true);
            answer.addProperty("errorMessage", e.getMessage());
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private <T> T read(Reader body, Class<T> type) {
        T request = gson.fromJson(body, type);
        if (request == null) {
            throw new IllegalArgumentException("The request body is empty");
        }
        return request;
    }

    /** A volume or order id that isn't a number names none. */
    private static Integer parseId(String id) {
        try {
            return Integer.valueOf(id.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Order order(Integer id) {
        for (Order order : data.orders) {
            if (order.id.equals(id)) {
                return order;
            }
        }
        return null;
    }

    private Volume findVolume(Integer id) {
        for (Volume volume : data.volumes) {
            if (volume.id.equals(id)) {
                return volume;
            }
        }
        return null;
    }

    private JsonObject volume(VolumeRequest request) {
        Volume volume = findVolume(parseId(String.valueOf(request.volumeId)));
        if (volume == null) {
            return null;
        }
        JsonObject json = gson.toJsonTree(volume).getAsJsonObject();
        json.remove("productionOrderId");
        json.addProperty("linkedToPO", volume.productionOrderId.equals(request.productionOrderId));
        return json;
    }

    private JsonObject finish(FinishRequest request) {
        Order order = order(request.productionOrderId);
        if (order == null) {
            throw new IllegalArgumentException("Production order not found: " + request.productionOrderId);
        }
        if (request.userName == null || request.userName.trim().isEmpty()) {
            throw new IllegalArgumentException("The user name is required");
        }
        boolean duplicity = false;
        boolean nonLinked = false;
        Set<Integer> informed = new HashSet<>();
        if (request.volumes != null) {
            for (FinishVolume informedVolume : request.volumes) {
                duplicity |= !informed.add(informedVolume.volumeId);
                Volume volume = findVolume(informedVolume.volumeId);
                nonLinked |= volume == null || !volume.productionOrderId.equals(order.id);
            }
        }
        boolean nonConfirmed = false;
        for (Volume volume : data.volumes) {
            nonConfirmed |= volume.productionOrderId.equals(order.id) && !informed.contains(volume.id);
        }
        order.alreadyConfirmed = true;

        JsonObject result = new JsonObject();
        result.addProperty("duplicityExists", duplicity);
        result.addProperty("nonLinkedVolumeExists", nonLinked);
        result.addProperty("nonConfirmedVolumeExists", nonConfirmed);
        return result;
    }

    public static void main(String[] args) throws IOException {
        BackendStub stub = new BackendStub(Integer.parseInt(args[0]), args[1]);
        System.out.println("Backend stand-in on http://127.0.0.1:" + stub.getPort() + "/ with " + args[1]);
    }
}
