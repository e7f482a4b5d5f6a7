/*
 * Stand-in for the school's web service (webservice/WebServiceAndroid.asmx), which can't be had here:
 * leave requests kept in memory. Run alone: java stubs/webservice/SchoolWebService.java [port]
 * and point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
 */
package webservice;

import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

public class SchoolWebService implements HttpHandler {

    static final List<String> FIELDS = Arrays.asList("Name", "FromDate", "ToDate", "Reason");
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    public final HttpServer server;

    public SchoolWebService(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/webservice/WebServiceAndroid.asmx/", this);
        server.start();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().replaceAll(".*/", ""), answer = "No such method: " + method;
        int code = 404;
        if (method.equals("LeaveRequest_Form")) {
            Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            Map<String, String> form = new LinkedHashMap<>();
            for (String pair : (in.hasNext() ? in.next() : "").split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && FIELDS.contains(kv[0]))
                    form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8").trim());
            }
            code = 200;
            answer = "Leave request received";
            for (String field : FIELDS)
                if (form.getOrDefault(field, "").isEmpty()) {
                    code = 400;
                    answer = "Missing field: " + field;
                    break;
                }
            if (code == 200) {
                form.put("Status", "Pending");
                requests.add(form);
            }
        } else if (method.equals("GetLeave_Result")) {
            StringJoiner array = new StringJoiner(",", "[", "]");
            for (Map<String, String> request : requests) {
                StringJoiner object = new StringJoiner(",", "{", "}");
                request.forEach((key, value) -> object.add(quote(key) + ":" + quote(value)));
                array.add(object.toString());
            }
            code = 200;
            answer = array.toString();
        }
        byte[] out = answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(code, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray())
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : "" + c);
        return b.append('"').toString();
    }

    public static void main(String[] args) throws IOException {
        new SchoolWebService(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }
}
