// Stands in for the phone's media framework: the machine's ffprobe and ffmpeg read the real files.
package device;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Media {

    /** The file behind a source: a path or file:// is that file, a media-store row its _data, a FileProvider URI its file, any other URI a copy. */
    static File fileOf(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || scheme.equals(ContentResolver.SCHEME_FILE)) {
            return new File(uri.getPath());
        }
        if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                return cursor != null && cursor.moveToFirst() ? new File(cursor.getString(0)) : null;
            }
        }
        ContentProvider provider = ShadowContentResolver.getProvider(uri);
        if (provider instanceof FileProvider) {
            // The provider's own path mapping gives the file itself, which the camera records into.
            return ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(provider, "mStrategy"), "getFileForUri",
                    ReflectionHelpers.ClassParameter.from(Uri.class, uri));
        }
        try (InputStream in = scheme.equals(ContentResolver.SCHEME_ANDROID_RESOURCE)
                ? context.getResources().openRawResource(Integer.parseInt(uri.getLastPathSegment()))
                : context.getContentResolver().openInputStream(uri)) {
            File copy = File.createTempFile("media", null);
            copy.deleteOnExit();
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return copy;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The length in ms of the media behind a source, or null when it has none. */
    static Integer durationOf(Context context, Uri uri) {
        String duration = probe(fileOf(context, uri)).get(MediaMetadataRetriever.METADATA_KEY_DURATION);
        return duration == null ? null : Integer.valueOf(duration);
    }

    /** Duration (ms), video width, height and frame count of a media file; empty for anything else. */
    static Map<Integer, String> probe(File file) {
        Map<Integer, String> keys = new HashMap<>();
        if (file == null || !file.isFile()) {
            return keys;
        }
        for (String line : run("ffprobe", "-v", "error", "-count_packets", "-select_streams", "v:0",
                "-show_entries", "stream=width,height,nb_read_packets:format=duration", "-of", "default=nw=1", file.getPath())) {
            String[] pair = line.split("=", 2);
            if (pair.length < 2 || pair[1].equals("N/A")) {
                continue;
            }
            switch (pair[0]) {
                case "duration":
                    keys.put(MediaMetadataRetriever.METADATA_KEY_DURATION, "" + Math.round(Double.parseDouble(pair[1]) * 1000));
                    break;
                case "width":
                    keys.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, pair[1]);
                    break;
                case "height":
                    keys.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, pair[1]);
                    break;
                case "nb_read_packets":
                    keys.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT, pair[1]);
                    break;
            }
        }
        return keys;
    }

    /** The video frame at that time; past the end, the last frame, as a phone gives. */
    static Bitmap frame(File file, double seconds) {
        Bitmap bitmap = grab("-ss", String.format(Locale.US, "%.3f", seconds), "-i", file.getPath(), "-frames:v", "1");
        return bitmap != null ? bitmap : grab("-sseof", "-1", "-i", file.getPath(), "-update", "1");
    }

    private static Bitmap grab(String... args) {
        try {
            File png = File.createTempFile("frame", ".png");
            List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-v", "error", "-y"));
            command.addAll(Arrays.asList(args));
            command.add(png.getPath());
            run(command.toArray(new String[0]));
            try (InputStream in = new FileInputStream(png)) {
                return BitmapFactory.decodeStream(in);
            } finally {
                png.delete();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs a program of the machine to its end and gives its output lines. */
    static List<String> run(String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.to(new File("/dev/null"))).start();
            List<String> lines = new ArrayList<>();
            try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"))) {
                for (String line; (line = out.readLine()) != null; ) {
                    lines.add(line);
                }
            }
            process.waitFor();
            return lines;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
