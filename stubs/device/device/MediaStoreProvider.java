// Stands in for the phone's media store (authority "media"): rows for the video, audio and image files under external storage.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class MediaStoreProvider extends ContentProvider {
    private static final String[] COLUMNS = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE};
    private static final List<String> VIDEO = Arrays.asList("mp4", "mkv", "avi", "3gp", "mov", "webm", "vob");
    private static final List<String> AUDIO = Arrays.asList("mp3", "aac", "m4a", "wav", "ogg");
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif");

    /** The file's row URI, e.g. content://media/external/video/media/42, or null when it is no media file. */
    static Uri uriOf(File file) {
        String kind = kindOf(file);
        return kind == null || !file.isFile() ? null
                : ContentUris.withAppendedId(Uri.parse("content://media/external/" + kind + "/media"), idOf(file));
    }

    private static String kindOf(File file) {
        String extension = file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase();
        return VIDEO.contains(extension) ? "video" : AUDIO.contains(extension) ? "audio" : IMAGES.contains(extension) ? "images" : null;
    }

    private static long idOf(File file) {
        // Ids are the absolute path's hash with the sign bit cleared, not row numbers given on
        // insert as on a phone, so two paths can share one.
        return file.getAbsolutePath().hashCode() & 0x7fffffff;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        String kind = segments.size() > 1 ? segments.get(1) : "";
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (File file : files()) {
            if (!kind.equals(kindOf(file)) || segments.size() > 3 && idOf(file) != Long.parseLong(segments.get(3))) {
                continue;
            }
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = value(file, columns[i]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static List<File> files() {
        try (Stream<Path> paths = Files.walk(Environment.getExternalStorageDirectory().toPath())) {
            return paths.filter(Files::isRegularFile).sorted().map(Path::toFile).collect(Collectors.toList());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object value(File file, String column) {
        switch (column) {
            case MediaStore.MediaColumns._ID:
                return idOf(file);
            case MediaStore.MediaColumns.DATA:
                return file.getAbsolutePath();
            case MediaStore.MediaColumns.DISPLAY_NAME:
                return file.getName();
            case MediaStore.MediaColumns.SIZE:
                return file.length();
            default:
                return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Unlike the real store, nothing is ever added: insert gives null, and update and delete
        // count zero.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
