// Stand-in for the shop's order service, and at /pay for the payment provider's page (which
// only offers the unpaid outcome): java stubs/OrderService.java [port]
package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.*;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.*;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;

public class OrderService {
    static final String[][] ITEMS = {{"PIZ01", "Pizza margherita", "6.50"}, {"PIZ02", "Pizza diavola", "7.50"},
            {"BIB01", "Acqua naturale", "1.00"}};
    static final String[][] PAYMENTS = {{"CONTR", "Contanti alla consegna"}, {"CARTA", "Carta di credito"}};
    static final String[][] FIELDS = {{"nome", "Nome", "1", ""}, {"indirizzo", "Indirizzo", "1", ""}, {"note", "Note", "0", ""}};
    static int orders;

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", OrderService::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    static synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            p.put(pair.split("=")[0], URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), UTF_8));
        }
        String body = switch (ex.getRequestURI().getPath()) {
            case "/ORDERITEMLIST" -> list("items", "item", ITEMS, "code", "description", "price");
            case "/ORDERDATELIST" -> list("AD_ArrayOf_orderdatelist", "orderdatelist", dates(), "date", "description");
            case "/ORDERPAYMENTLIST" -> list("payments", "payment", PAYMENTS, "code", "description");
            case "/ORDERFORMLIST" -> list("fields", "field", FIELDS, "name", "label", "required", "value");
            case "/ORDERREQUEST" -> order(p, ex.getLocalAddress().getPort());
            case "/pay" -> "<a href=\"/pay?esito=KO\">Pagamento non eseguito</a>";
            default -> "";
        };
        ex.sendResponseHeaders(body.isEmpty() ? 404 : 200, 0);
        ex.getResponseBody().write(body.getBytes(UTF_8));
        ex.close();
    }

    /** Checks the order, numbers it and totals it at the catalogue's own prices. */
    static String order(Map<String, String> p, int port) {
        BigDecimal total = BigDecimal.ZERO;
        for (String pair : p.get("p2").split(";")) {
            String[] item = find(ITEMS, pair.split(":")[0]);
            if (item == null || !pair.matches("\\w+:[1-9]\\d*")) return reply("1", "Articolo non valido", "", "");
            total = total.add(new BigDecimal(item[2]).multiply(new BigDecimal(pair.split(":")[1])));
        }
        if (find(dates(), p.get("p4")) == null) return reply("2", "Data di consegna non disponibile", "", "");
        if (find(PAYMENTS, p.get("p5")) == null) return reply("3", "Pagamento non valido", "", "");
        List<String> names = List.of(p.get("p7").split("\\|", -1)), values = List.of(p.get("p6").split("\\|", -1));
        for (String[] field : FIELDS) {
            int i = names.indexOf(field[0]);
            if (field[2].equals("1") && (i < 0 || values.get(i).isBlank())) return reply("4", field[1] + " mancante", "", "");
        }
        String url = p.get("p5").equals("CARTA") ? "http://localhost:" + port + "/pay?order=" + (orders + 1) : "";
        return reply("0", "", "Ordine n. " + ++orders + " registrato, totale " + total + " EUR", tag("paymenturl", url));
    }

    static String[][] dates() {
        DateTimeFormatter format = DateTimeFormatter.ofPattern("EEEE dd/MM/yyyy", Locale.ITALIAN);
        return LocalDate.now().plusDays(1).datesUntil(LocalDate.now().plusDays(8)).filter(d -> d.getDayOfWeek().getValue() < 6)
                .limit(3).map(d -> new String[] {d.toString(), format.format(d)}).toArray(String[][]::new);
    }

    static String[] find(String[][] rows, String code) {
        for (String[] row : rows) if (row[0].equals(code)) return row;
        return null;
    }

    static String list(String outer, String inner, String[][] rows, String... tags) {
        String s = "";
        for (String[] row : rows) {
            s += "<" + inner + ">";
            for (int i = 0; i < tags.length; i++) s += tag(tags[i], row[i]);
            s += "</" + inner + ">";
        }
        return reply("0", "", "", tag(outer, s));
    }

    static String reply(String errorCode, String errorMessage, String resultMessage, String body) {
        return tag("reply", tag("errorcode", errorCode) + tag("errormessage", errorMessage) + tag("resultcode", "0")
                + tag("resultmessage", resultMessage) + body);
    }

    static String tag(String name, String text) {
        return "<" + name + ">" + text + "</" + name + ">";
    }
}
