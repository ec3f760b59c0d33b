// Stands in for the phone the app runs on: storage, granted permissions, camera, media store and media player, fresh for every test.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

public class Phone extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Path sdcard = Files.createDirectories(Paths.get("/sdcard"));
            try (Stream<Path> old = Files.walk(sdcard)) {
                // Each start empties /sdcard, so one test's files never reach the next, unlike a
                // phone, whose storage persists.
                old.sorted(Comparator.reverseOrder()).filter(path -> !path.equals(sdcard)).forEach(path -> path.toFile().delete());
            }
            ShadowEnvironment.setExternalStorageDirectory(sdcard);
            ShadowEnvironment.setExternalStoragePublicDirectory(sdcard);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

            Path data = Files.createDirectories(Paths.get("/data/data", getPackageName()));
            Files.deleteIfExists(data.resolve("ffmpeg"));
            Path chmod = Paths.get("/system/bin/chmod");
            if (!Files.exists(chmod)) {
                Files.createDirectories(chmod.getParent());
                Files.createSymbolicLink(chmod, Paths.get("/bin/chmod"));
            }

            String[] asked = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            // Every requested permission is granted at once with no prompt, where a real phone
            // asks the user for the dangerous ones.
            shadowOf(this).grantPermissions(asked != null ? asked : new String[0]);

            ShadowPackageManager packages = shadowOf(getPackageManager());
            packages.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
            ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.VideoCamera");
            packages.addActivityIfNotPresent(camera);
            IntentFilter capture = new IntentFilter(MediaStore.ACTION_VIDEO_CAPTURE);
            capture.addCategory(Intent.CATEGORY_DEFAULT);
            packages.addIntentFilterForActivity(camera, capture);
        } catch (IOException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }

        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            Integer duration = Media.durationOf(this, Uri.parse(ReflectionHelpers.<String>getField(source, "dataSource")));
            return duration == null ? null : new ShadowMediaPlayer.MediaInfo(duration, 0);
        });
    }
}
