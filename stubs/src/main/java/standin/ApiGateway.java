package standin;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.tmc.tda.webapi.controller.FormDataSetController;

// Stand-in for the platform's API gateway: serves each @ApiPostMapping method of FormDataSetController on
// 127.0.0.1 at its @ApiMapping + @ApiPostMapping path (port: -Dport, default 8080), JSON in and out.
public final class ApiGateway {

    private ApiGateway() {
    }

    public static void main(String[] args) throws IOException {
        Object controller = new FormDataSetController();
        // The pattern of the @ApiParam example, in the local time zone.
        ObjectMapper json = new ObjectMapper().setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("port", 8080)), 0);
        String base = controller.getClass().getAnnotation(ApiMapping.class).value();
        for (Method method : controller.getClass().getMethods()) {
            ApiPostMapping post = method.getAnnotation(ApiPostMapping.class);
            if (post == null) {
                continue;
            }
            server.createContext(base + post.value(), exchange -> {
                try (exchange) {
                    if (!"POST".equals(exchange.getRequestMethod())) {
                        exchange.sendResponseHeaders(405, -1);
                        return;
                    }
                    byte[] body = exchange.getRequestBody().readAllBytes();
                    Object param = body.length == 0 ? null : json.readValue(body, method.getParameterTypes()[0]);
                    byte[] result = json.writeValueAsBytes(method.invoke(controller, param));
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                    exchange.sendResponseHeaders(200, result.length);
                    exchange.getResponseBody().write(result);
                } catch (ReflectiveOperationException e) {
                    throw new IOException(e);
                }
            });
            System.err.println("Serving POST http://127.0.0.1:" + server.getAddress().getPort() + base + post.value());
        }
        server.start();
    }
}
