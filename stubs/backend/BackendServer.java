/*
 * A stand-in for the app's backend server, used by the README command and the tests.
 *
 * The app POSTs multipart/form-data forms (to any path) and the "method" part says what
 * it wants. Every reply is JSON with "success" (1 or 0) and "message", computed from the
 * in-memory state (users, uploads, quiz results) and the text files in the data dir
 * (system property "backend.data", default "stubs/data"). GET /uploads/<name> serves
 * an uploaded picture back.
 *
 * Run from the project root:  java stubs/backend/BackendServer.java [port]   (default 8080)
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    private static final String[] LANGUAGES = {"en", "fr", "es", "pt", "sw"};
    private static final String[] QUIZ_FLAGS =
            {"englishQuiz", "frenchQuiz", "spanishQuiz", "portugueseQuiz", "swahiliQuiz"};
    private static final String[] CATEGORY_FIELDS = {"category_id", "group_id", "category",
            "video", "video_french", "video_spanish", "video_portuguese", "video_swahili",
            "category_french", "category_spanish", "category_portuguese", "category_swahili"};
    private static final String[] RESULT_FIELDS = {"id", "category_id", "time_taken",
            "total_question", "total_correct_answers", "total_wrong_answers", "total_score"};

    private static class User {
        String id;
        String fullName;
        String email;
        String password;
        String image = "";
    }

    private record Part(String name, String filename, String contentType, byte[] bytes) {
    }

    private record Upload(String contentType, byte[] bytes) {
    }

    private final HttpServer http;
    private final List<String[]> groups;
    private final List<String[]> categories;
    private final List<String[]> flashcards;
    private final List<String[]> questions;
    private final List<User> users = new ArrayList<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final List<Map<String, String>> results = new ArrayList<>();

    private BackendServer(int port) throws IOException {
        Path dir = Path.of(System.getProperty("backend.data", "stubs/data"));
        groups = readTable(dir.resolve("groups.txt"));
        categories = readTable(dir.resolve("categories.txt"));
        flashcards = readTable(dir.resolve("flashcards.txt"));
        questions = readTable(dir.resolve("quizzes.txt"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized List<Map<String, String>> results() {
        return new ArrayList<>(results);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + server.port());
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestMethod().equals("GET") && path.startsWith("/uploads/")) {
            Upload upload = uploads.get(path.substring("/uploads/".length()));
            if (upload == null) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, upload.contentType(), upload.bytes());
            }
        } else if (exchange.getRequestMethod().equals("POST")) {
            byte[] body = exchange.getRequestBody().readAllBytes();
            List<Part> parts = parseMultipart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            Map<String, Object> reply = dispatch(parts);
            send(exchange, 200, "application/json; charset=utf-8",
                    toJson(reply).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static List<Part> parseMultipart(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<>();
        String boundary = headerParam(contentType == null ? "" : contentType, "boundary");
        if (boundary.isEmpty()) {
            return parts;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            pos += delimiter.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, blankLine, pos);
            if (headersEnd < 0) {
                break;
            }
            int bodyStart = headersEnd + blankLine.length;
            int bodyEnd = indexOf(body, nextDelimiter, bodyStart);
            if (bodyEnd < 0) {
                break;
            }
            String name = "";
            String filename = null;
            String type = "application/octet-stream";
            String headers = new String(body, pos, headersEnd - pos, StandardCharsets.UTF_8);
            for (String line : headers.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim().toLowerCase();
                String value = line.substring(colon + 1).trim();
                if (key.equals("content-disposition")) {
                    name = headerParam(value, "name");
                    if (value.toLowerCase().contains("filename=")) {
                        filename = headerParam(value, "filename");
                    }
                } else if (key.equals("content-type")) {
                    type = value;
                }
            }
            parts.add(new Part(name, filename, type, Arrays.copyOfRange(body, bodyStart, bodyEnd)));
            pos = bodyEnd + 2;
        }
        return parts;
    }

    // The value of a "key=value" or key="value" parameter in a header, or "".
    private static String headerParam(String header, String key) {
        for (String piece : header.split(";")) {
            String[] pair = piece.trim().split("=", 2);
            if (pair.length == 2 && pair[0].trim().equalsIgnoreCase(key)) {
                String value = pair[1].trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return "";
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    // ---- Methods ----

    private Map<String, Object> dispatch(List<Part> parts) {
        Map<String, String> form = new HashMap<>();
        Part image = null;
        for (Part part : parts) {
            if (part.filename() != null) {
                if (part.name().equals("image")) {
                    image = part;
                }
            } else {
                form.put(part.name(), new String(part.bytes(), StandardCharsets.UTF_8));
            }
        }
        String method = form.getOrDefault("method", "");
        switch (method) {
            case "agegroup":
                return ageGroups();
            case "signup":
                return signup(form);
            case "login":
                return login(form);
            case "forgetpassword":
                return forgetPassword(form);
            case "changepassword":
                return changePassword(form);
            case "uploadimage":
                return uploadImage(form, image);
            case "groupcategory":
                return groupCategories(form);
            case "flashcards":
                return flashcards(form);
            case "quiz":
                return quiz(form);
            case "quizresult":
                return quizResult(form);
            case "":
                return reply(0, "No method given");
            default:
                return reply(0, "Unknown method: " + method);
        }
    }

    private Map<String, Object> ageGroups() {
        List<Object> data = new ArrayList<>();
        for (String[] row : groups) {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("group_id", field(row, 0));
            group.put("group_name", field(row, 1));
            group.put("age", field(row, 2));
            data.add(group);
        }
        Map<String, Object> reply = reply(1, "Age groups found");
        reply.put("data", data);
        return reply;
    }

    private Map<String, Object> signup(Map<String, String> form) {
        String email = form.getOrDefault("email", "");
        if (userByEmail(email) != null) {
            return reply(0, "Email already registered");
        }
        User user = new User();
        user.id = String.valueOf(users.size() + 1);
        user.fullName = form.getOrDefault("fullname", "");
        user.email = email;
        user.password = form.getOrDefault("password", "");
        users.add(user);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", user.id);
        data.put("full_name", user.fullName);
        Map<String, Object> reply = reply(1, "Signup successful");
        reply.put("data", data);
        return reply;
    }

    private Map<String, Object> login(Map<String, String> form) {
        User user = userByEmail(form.getOrDefault("email", ""));
        if (user == null || !user.password.equals(form.getOrDefault("password", ""))) {
            return reply(0, "Invalid email or password");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", user.id);
        data.put("full_name", user.fullName);
        data.put("image", user.image);
        Map<String, Object> reply = reply(1, "Login successful");
        reply.put("data", data);
        return reply;
    }

    private Map<String, Object> forgetPassword(Map<String, String> form) {
        if (userByEmail(form.getOrDefault("email", "")) == null) {
            return reply(0, "Email not registered");
        }
        return reply(1, "Password reset instructions sent to your email");
    }

    private Map<String, Object> changePassword(Map<String, String> form) {
        User user = userById(form.getOrDefault("id", ""));
        if (user == null || !user.password.equals(form.getOrDefault("opassword", ""))) {
            return reply(0, "Old password is incorrect");
        }
        user.password = form.getOrDefault("npassword", "");
        return reply(1, "Password changed successfully");
    }

    private Map<String, Object> uploadImage(Map<String, String> form, Part image) {
        if (image == null) {
            return reply(0, "No image file sent");
        }
        String filename = image.filename();
        String extension = "";
        int dot = filename.lastIndexOf('.');
        if (dot >= 0 && filename.substring(dot + 1).matches("[A-Za-z0-9]{1,5}")) {
            extension = filename.substring(dot).toLowerCase();
        }
        String id = form.getOrDefault("id", "");
        String name = "user" + (id.matches("[0-9]+") ? id : "0") + "_" + (uploads.size() + 1) + extension;
        uploads.put(name, new Upload(image.contentType(), image.bytes()));
        User user = userById(id);
        if (user != null) {
            user.image = name;
        }
        Map<String, Object> reply = reply(1, "Image uploaded successfully");
        reply.put("image name", name);
        return reply;
    }

    private Map<String, Object> groupCategories(Map<String, String> form) {
        String groupId = form.getOrDefault("group_id", "");
        List<Object> data = new ArrayList<>();
        for (String[] row : categories) {
            if (!field(row, 1).equals(groupId)) {
                continue;
            }
            Map<String, Object> category = new LinkedHashMap<>();
            for (int i = 0; i < CATEGORY_FIELDS.length; i++) {
                category.put(CATEGORY_FIELDS[i], field(row, i));
            }
            for (int i = 0; i < LANGUAGES.length; i++) {
                boolean hasQuiz = !questions(field(row, 0), LANGUAGES[i]).isEmpty();
                category.put(QUIZ_FLAGS[i], hasQuiz ? "1" : "2");
            }
            data.add(category);
        }
        if (data.isEmpty()) {
            return reply(0, "No categories found for this group");
        }
        Map<String, Object> reply = reply(1, "Categories found");
        reply.put("data", data);
        return reply;
    }

    private Map<String, Object> flashcards(Map<String, String> form) {
        String groupId = form.getOrDefault("group_id", "");
        List<Object> data = new ArrayList<>();
        for (String[] row : flashcards) {
            if (field(row, 0).equals(groupId)) {
                Map<String, Object> card = new LinkedHashMap<>();
                card.put("front", field(row, 1));
                card.put("back", field(row, 2));
                card.put("audio", field(row, 3));
                data.add(card);
            }
        }
        if (data.isEmpty()) {
            return reply(0, "No flashcards found for this group");
        }
        Map<String, Object> reply = reply(1, "Flashcards found");
        reply.put("data", data);
        return reply;
    }

    private Map<String, Object> quiz(Map<String, String> form) {
        // The app sends "" for English and "1" to "4" for the other languages.
        String language = form.getOrDefault("language", "");
        String code = null;
        if (language.isEmpty()) {
            code = LANGUAGES[0];
        } else if (language.matches("[1-4]")) {
            code = LANGUAGES[Integer.parseInt(language)];
        }
        List<Object> data = new ArrayList<>();
        if (code != null) {
            for (int index : questions(form.getOrDefault("category_id", ""), code)) {
                String[] row = questions.get(index);
                Map<String, Object> question = new LinkedHashMap<>();
                question.put("question_id", String.valueOf(index + 1));
                question.put("question", field(row, 3));
                List<String> correct = new ArrayList<>();
                for (int i = 0; i < 6; i++) {
                    char letter = (char) ('a' + i);
                    question.put("answer_" + letter, field(row, 4 + i));
                    correct.add(String.valueOf(field(row, 2).indexOf(letter) >= 0));
                }
                question.put("correct_answer", String.join(",", correct));
                data.add(question);
            }
        }
        if (data.isEmpty()) {
            return reply(0, "No quiz found for this category and language");
        }
        Map<String, Object> reply = reply(1, "Quiz found");
        reply.put("data", data);
        return reply;
    }

    private Map<String, Object> quizResult(Map<String, String> form) {
        Map<String, String> result = new LinkedHashMap<>();
        for (String key : RESULT_FIELDS) {
            result.put(key, form.getOrDefault(key, ""));
        }
        results.add(result);
        return reply(1, "Quiz result saved");
    }

    // ---- Helpers ----

    // Positions in the questions table of the given category's questions in one language.
    private List<Integer> questions(String categoryId, String language) {
        List<Integer> found = new ArrayList<>();
        for (int i = 0; i < questions.size(); i++) {
            String[] row = questions.get(i);
            if (field(row, 0).equals(categoryId) && field(row, 1).equals(language)) {
                found.add(i);
            }
        }
        return found;
    }

    private User userByEmail(String email) {
        for (User user : users) {
            if (user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private User userById(String id) {
        for (User user : users) {
            if (user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }

    private static Map<String, Object> reply(int success, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", success);
        reply.put("message", message);
        return reply;
    }

    // Rows of a "|"-separated text file; blank lines and lines starting with "#" are skipped.
    private static List<String[]> readTable(Path file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.trim().startsWith("#")) {
                continue;
            }
            String[] row = line.split("\\|", -1);
            for (int i = 0; i < row.length; i++) {
                row[i] = row[i].trim();
            }
            rows.add(row);
        }
        return rows;
    }

    // A row's field, or "" when the row is shorter (trailing empty fields may be left out).
    private static String field(String[] row, int index) {
        return index < row.length ? row[index] : "";
    }

    private static String toJson(Object value) {
        StringBuilder out = new StringBuilder();
        if (value instanceof Map<?, ?> map) {
            out.append('{');
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                if (out.length() > 1) {
                    out.append(',');
                }
                out.append(toJson(String.valueOf(entry.getKey()))).append(':').append(toJson(entry.getValue()));
            }
            out.append('}');
        } else if (value instanceof List<?> list) {
            out.append('[');
            for (Object item : list) {
                if (out.length() > 1) {
                    out.append(',');
                }
                out.append(toJson(item));
            }
            out.append(']');
        } else if (value instanceof Number) {
            out.append(value);
        } else {
            out.append('"');
            for (char c : String.valueOf(value).toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c == '\n') {
                    out.append("\\n");
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        }
        return out.toString();
    }
}
