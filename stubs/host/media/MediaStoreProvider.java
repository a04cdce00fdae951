// Stand-in for the device's media store (authority "media", MediaStore.Images) on the Robolectric host, where
// Robolectric's own provider ignores query selections and holds no pictures. It is the host's part, as a phone's
// gallery is: the start class and the tests register it with Robolectric.setupContentProvider(
// MediaStoreProvider.class, "media"); the app doesn't.
// Rows: every image file (.jpg/.jpeg/.png/.webp) found under Environment.getExternalStorageDirectory() at query
// time, plus the rows inserted (each pointing at a file through _data). Ids stay the same per path. Selections
// are the plain forms the app sends ("col = ?", "col > ?", "col is null", and/or, parentheses), with the values
// taken from the selection args; the sort order is "col [ASC|DESC], ...". openFile opens the file behind a row.
package host.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaStoreProvider extends ContentProvider {
    /**
     * Real MediaStore.Images rows also carry columns such as width, height and orientation; naming
     * any column outside this list in a projection, sort order or selection throws here.
     */
    public static final String[] COLUMNS = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
    };

    private final Map<String, Long> idsByPath = new HashMap<>();
    private final Map<Long, ContentValues> inserted = new LinkedHashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        for (String column : columns) {
            if (!Arrays.asList(COLUMNS).contains(column)) {
                throw new IllegalArgumentException("no such column: " + column);
            }
        }
        // Only the grammar in Selection is understood, with every value bound through ?; literal
        // values, LIKE, functions and other SQL that the real provider hands to SQLite throw
        // IllegalArgumentException here.
        Predicate<Map<String, Object>> where = selection == null || selection.trim().isEmpty()
                ? row -> true : new Selection(selection, selectionArgs).parse();
        // The uri only picks a row: any uri whose last segment is all digits is read as an id, and
        // its volume and table are ignored, unlike the real provider's uri matching.
        Long id = rowId(uri);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : rows()) {
            if ((id == null || id.equals(row.get(MediaStore.Images.Media._ID))) && where.test(row)) {
                rows.add(row);
            }
        }
        rows.sort(order(sortOrder));
        MatrixCursor cursor = new MatrixCursor(columns, rows.size());
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /** Records a row; its values (at least _data, the file's path) are kept over what the file itself gives. */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String path = values.getAsString(MediaStore.Images.Media.DATA);
        long id = path != null ? idFor(path) : nextId++;
        inserted.put(id, new ContentValues(values));
        // The returned uri is always under EXTERNAL_CONTENT_URI, whatever uri was inserted into,
        // while the real provider answers under the uri it was given.
        Uri rowUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        getContext().getContentResolver().notifyChange(rowUri, null);
        return rowUri;
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Long id = rowId(uri);
        for (Map<String, Object> row : rows()) {
            if (row.get(MediaStore.Images.Media._ID).equals(id) && row.get(MediaStore.Images.Media.DATA) != null) {
                return ParcelFileDescriptor.open(new File((String) row.get(MediaStore.Images.Media.DATA)),
                        ParcelFileDescriptor.parseMode(mode));
            }
        }
        throw new FileNotFoundException("No media row for " + uri);
    }

    @Override
    public synchronized String getType(Uri uri) {
        Long id = rowId(uri);
        if (id == null) return "vnd.android.cursor.dir/image";
        for (Map<String, Object> row : rows()) {
            if (row.get(MediaStore.Images.Media._ID).equals(id)) return (String) row.get(MediaStore.Images.Media.MIME_TYPE);
        }
        return null;
    }

    /** The app never deletes or updates media rows. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Always 0 with no effect; the real provider removes or changes the matching rows and
        // returns their count.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    // ---- rows ----

    private static Long rowId(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? Long.valueOf(last) : null;
    }

    private long idFor(String path) {
        Long id = idsByPath.get(path);
        if (id == null) {
            id = nextId++;
            idsByPath.put(path, id);
        }
        return id;
    }

    private List<Map<String, Object>> rows() {
        List<File> files = new ArrayList<>();
        // The disk is walked on every call, so a new image file shows up at once; on a device it
        // appears only after the media scanner or an insert records it.
        walk(Environment.getExternalStorageDirectory(), files);
        Map<Long, Map<String, Object>> rows = new LinkedHashMap<>();
        for (File file : files) {
            long id = idFor(file.getAbsolutePath());
            rows.put(id, fileRow(id, file));
        }
        for (Map.Entry<Long, ContentValues> entry : inserted.entrySet()) {
            String path = entry.getValue().getAsString(MediaStore.Images.Media.DATA);
            Map<String, Object> row = path != null ? fileRow(entry.getKey(), new File(path)) : new HashMap<>();
            row.put(MediaStore.Images.Media._ID, entry.getKey());
            for (String key : entry.getValue().keySet()) {
                row.put(key, entry.getValue().get(key));
            }
            rows.put(entry.getKey(), row);
        }
        return new ArrayList<>(rows.values());
    }

    private static void walk(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        Arrays.sort(children);
        for (File child : children) {
            if (child.getName().startsWith(".")) continue;
            if (child.isDirectory()) {
                walk(child, out);
            } else if (mimeType(child.getName()) != null) {
                out.add(child);
            }
        }
    }

    private static Map<String, Object> fileRow(long id, File file) {
        Map<String, Object> row = new HashMap<>();
        String name = file.getName();
        File parent = file.getAbsoluteFile().getParentFile();
        row.put(MediaStore.Images.Media._ID, id);
        row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Images.Media.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        row.put(MediaStore.Images.Media.MIME_TYPE, mimeType(name));
        if (file.exists()) {
            row.put(MediaStore.Images.Media.SIZE, file.length());
            row.put(MediaStore.Images.Media.DATE_ADDED, file.lastModified() / 1000);
            row.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified() / 1000);
            // DATE_TAKEN comes from the file's modification time here, whereas the device prefers
            // the EXIF date when the image has one.
            row.put(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());
        }
        if (parent != null) {
            row.put(MediaStore.Images.Media.BUCKET_ID, (long) parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
            row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, parent.getName());
        }
        return row;
    }

    private static String mimeType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".webp")) return "image/webp";
        return null;
    }

    // ---- sort order: "col [ASC|DESC], ..."; nulls sort first ascending, as in SQLite ----

    private static Comparator<Map<String, Object>> order(String sortOrder) {
        Comparator<Map<String, Object>> order = (a, b) -> 0;
        String spec = sortOrder == null || sortOrder.trim().isEmpty() ? MediaStore.Images.Media._ID : sortOrder;
        for (String part : spec.split(",")) {
            String[] words = part.trim().split("\\s+");
            if (!Arrays.asList(COLUMNS).contains(words[0]) || words.length > 2
                    || (words.length == 2 && !words[1].matches("(?i)asc|desc"))) {
                throw new IllegalArgumentException("unsupported sort order: " + sortOrder);
            }
            String column = words[0];
            Comparator<Map<String, Object>> byColumn = (a, b) -> compare(a.get(column), b.get(column));
            order = order.thenComparing(words.length == 2 && words[1].equalsIgnoreCase("desc")
                    ? byColumn.reversed() : byColumn);
        }
        return order;
    }

    private static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        // A number and a text value compare as text here; SQLite orders every number before any
        // text.
        return a.toString().compareTo(b.toString());
    }

    // ---- selection: expr := and (OR and)*; and := term (AND term)*;
    //      term := '(' expr ')' | col IS [NOT] NULL | col (=|!=|<>|>|>=|<|<=) ? ----

    private static final class Selection {
        private static final Pattern TOKEN = Pattern.compile("\\s*([A-Za-z_][A-Za-z0-9_]*|\\?|>=|<=|!=|<>|[=<>()])");
        private final List<String> tokens = new ArrayList<>();
        private final String text;
        private final String[] args;
        private int pos, argIndex;

        Selection(String text, String[] args) {
            this.text = text;
            this.args = args != null ? args : new String[0];
            Matcher m = TOKEN.matcher(text);
            int end = 0;
            while (m.lookingAt()) {
                tokens.add(m.group(1));
                end = m.end();
                m.region(end, text.length());
            }
            if (!text.substring(end).trim().isEmpty()) throw unsupported();
        }

        Predicate<Map<String, Object>> parse() {
            Predicate<Map<String, Object>> p = or();
            if (pos != tokens.size() || argIndex != args.length) throw unsupported();
            return p;
        }

        private Predicate<Map<String, Object>> or() {
            Predicate<Map<String, Object>> p = and();
            while (accept("or")) p = p.or(and());
            return p;
        }

        private Predicate<Map<String, Object>> and() {
            Predicate<Map<String, Object>> p = term();
            while (accept("and")) p = p.and(term());
            return p;
        }

        private Predicate<Map<String, Object>> term() {
            if (accept("(")) {
                Predicate<Map<String, Object>> p = or();
                expect(")");
                return p;
            }
            String column = next();
            if (!Arrays.asList(COLUMNS).contains(column)) throw new IllegalArgumentException("no such column: " + column);
            if (accept("is")) {
                boolean not = accept("not");
                expect("null");
                return row -> (row.get(column) == null) != not;
            }
            String op = next();
            if (!op.matches("=|!=|<>|>|>=|<|<=")) throw unsupported();
            expect("?");
            if (argIndex >= args.length) throw unsupported();
            String arg = args[argIndex++];
            return row -> {
                Object value = row.get(column);
                if (value == null || arg == null) return false;
                int c = value instanceof Number && arg.matches("-?\\d+(\\.\\d+)?")
                        ? Double.compare(((Number) value).doubleValue(), Double.parseDouble(arg))
                        : value.toString().compareTo(arg);
                switch (op) {
                    case "=": return c == 0;
                    case "!=": case "<>": return c != 0;
                    case ">": return c > 0;
                    case ">=": return c >= 0;
                    case "<": return c < 0;
                    default: return c <= 0;
                }
            };
        }

        private boolean accept(String token) {
            if (pos < tokens.size() && tokens.get(pos).equalsIgnoreCase(token)) {
                pos++;
                return true;
            }
            return false;
        }

        private void expect(String token) {
            if (!accept(token)) throw unsupported();
        }

        private String next() {
            if (pos >= tokens.size()) throw unsupported();
            return tokens.get(pos++);
        }

        private IllegalArgumentException unsupported() {
            return new IllegalArgumentException("unsupported selection: " + text);
        }
    }
}
