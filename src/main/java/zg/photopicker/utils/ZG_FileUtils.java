package zg.photopicker.utils;

import android.os.Environment;

import com.selrotor.tamilphototovideo.R;
import com.selrotor.tamilphototovideo.ZG_MyApplication;

import java.io.File;

/**
 * The app's work folder on external storage (named by R.string.app_folder_name), its temp folder,
 * and the folder of each theme's transition frames inside temp.
 */
public class ZG_FileUtils {

    public static final File APP_DIRECTORY = new File(Environment.getExternalStorageDirectory(),
            ZG_MyApplication.getInstance().getString(R.string.app_folder_name));

    public static final File TEMP_DIRECTORY = new File(APP_DIRECTORY, "temp");

    /**
     * The folder of one theme's frames, made if missing.
     */
    public static File getImageDirectory(String theme) {
        File directory = new File(TEMP_DIRECTORY, theme);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }
}
