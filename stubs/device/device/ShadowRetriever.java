// Stands in for the phone's MediaMetadataRetriever: metadata and frames of the real file (a path, URI or open descriptor), read with ffprobe and ffmpeg.
package device;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Map;

@Implements(MediaMetadataRetriever.class)
public class ShadowRetriever {
    private File file;
    private Map<Integer, String> metadata = Collections.emptyMap();

    @Implementation
    protected void setDataSource(String path) {
        open(new File(path));
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        open(Media.fileOf(context, uri));
    }

    @Implementation
    protected void setDataSource(FileDescriptor descriptor) {
        try {
            // On Linux an open descriptor names its file under /proc/self/fd.
            open(Files.readSymbolicLink(Paths.get("/proc/self/fd/" + ReflectionHelpers.<Integer>getField(descriptor, "fd"))).toFile());
        } catch (IOException e) {
            throw new IllegalArgumentException("setDataSource failed", e);
        }
    }

    private void open(File source) {
        if (source == null || !source.isFile()) {
            throw new IllegalArgumentException("setDataSource failed: " + source + " does not exist");
        }
        file = source;
        metadata = Media.probe(source);
    }

    @Implementation
    protected String extractMetadata(int keyCode) {
        return metadata.get(keyCode);
    }

    @Implementation
    protected Bitmap getFrameAtTime() {
        return getFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        if (!metadata.containsKey(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)) {
            return null;
        }
        // The option is ignored, unlike Android, which picks a sync or the closest frame by it; a
        // negative time gives the first frame here, where Android returns a representative frame.
        return Media.frame(file, Math.max(timeUs, 0) / 1e6);
    }

    @Implementation
    protected void release() {
        file = null;
        metadata = Collections.emptyMap();
    }
}
