/*
 * Keeps one shared record of an APK download and finds which file that download produced. A caller
 * stores the files already in a download folder through setTypeThreeFiles or setTypeFiveFiles.
 * Later, findNewApk rescans that folder newest first and returns the first file missing from the
 * stored list, and getPackageNameFromApk reads the package name out of that file. The same object
 * also drives an optional countdown that reports the time left as hh:mm:ss text to a listener,
 * with at most one timer running at a time.
 */
package app.activity.cache;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;

import app.core.AppState;

import com.dravalia.dedicated.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DownloadCache {
    public String fileName;
    public List<File> typeThreeFiles;
    public List<File> typeFiveFiles;
    public String packageName;
    public String apkVersion;
    public int status;
    /**
     * Both folder paths are built when the class loads, so the application instance must already
     * exist and return its external cache and files folders by then.
     */
    public static final String apkDownloadDir = MyApplication.getInstance().getExternalCacheDir().getAbsolutePath() + "/com_qq_e_download/apk/";
    public static final String ksadDownloadDir = MyApplication.getInstance().getExternalFilesDir("ksadsdk/Download/").getAbsolutePath();
    /**
     * Created lazily by getInstance and returned to every caller of it, so its fields carry state
     * from one download to the next until reset is called.
     */
    public static DownloadCache instance;
    public CountDownTimer countDownTimer;

    /**
     * Pads a value to at least two characters: 7 gives "07", 12 stays "12", and 125 stays "125",
     * so hours past 99 are not cut.
     */
    public final String padTwoDigits(long num) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(num);

        if (stringBuilder.length() > 1) {
            return stringBuilder.toString();
        } else {
            return "0" + stringBuilder.toString();
        }
    }

    public interface CountdownListener {
        void onFinish2();

        void onTick2(String time);
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * time is in seconds; a zero or negative value only cancels a running timer and starts nothing
     * new.
     */
    public void startCountDown(long time, CountdownListener countdownListener) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (time <= 0) {
            return;
        }

        // The extra 500 ms keeps the first tick, which CountDownTimer sends right after start, on
        // the full second count. For time 3661 that tick sees about 3661500 ms, so s is 3661, h is
        // 1, m is 1 and ss is 1, giving "01:01:01".
        countDownTimer = new CountDownTimer(time * 1000 + 500, 1000) {
            public void onTick(long millisUntilFinished) {
                if (countdownListener != null) {
                    long s = millisUntilFinished / 1000;
                    long h = s / 3600;
                    long m = (s - h * 3600) / 60;
                    long ss = s - h * 3600 - m * 60;

                    countdownListener.onTick2(String.format("%s:%s:%s", padTwoDigits(h), padTwoDigits(m), padTwoDigits(ss)));
                }
            }

            public void onFinish() {
                if (countdownListener != null) {
                    countdownListener.onFinish2();
                }
            }
        }.start();
    }

    public int getStatus() {
        return status;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Walks the folder tree depth first and appends every plain file to result, which is also the
     * return value; a path that is not a directory adds nothing.
     */
    public List<File> collectFiles(String pathName, List<File> result) {
        File file = new File(pathName);

        if (file.isDirectory()) {
            File[] files = file.listFiles();

            for (File f : files) {
                if (f.isDirectory()) {
                    collectFiles(f.getAbsolutePath(), result);
                } else {
                    result.add(f);
                }
            }
        }

        return result;
    }

    /**
     * Returns every file under pathName with the newest lastModified first; the sort is stable, so
     * files with equal times keep their walk order.
     */
    public List<File> listFilesSorted(String pathName) {
        List<File> apkFiles = new ArrayList<File>();

        collectFiles(pathName, apkFiles);

        if (apkFiles.size() > 0) {
            //根据修改时间降序排列
            Collections.sort(apkFiles, new Comparator<File>() {
                public int compare(File file, File newFile) {
                    if (file.lastModified() < newFile.lastModified()) {
                        return 1;
                    } else if (file.lastModified() == newFile.lastModified()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        }

        return apkFiles;
    }

    /**
     * Only "3" and "5" are known type ids; any other id, null included, returns null without
     * scanning.
     */
    public File findNewApk(String typeId) {
        List<File> apkFiles = null;
        File targetFile = null;

        if ("3".equals(typeId)) {
            apkFiles = listFilesSorted(apkDownloadDir);
            targetFile = findFirstNewFile(typeThreeFiles, apkFiles);
        } else if ("5".equals(typeId)) {
            apkFiles = listFilesSorted(ksadDownloadDir);
            targetFile = findFirstNewFile(typeFiveFiles, apkFiles);
        }

        return targetFile;
    }

    /**
     * beforeFiles is the earlier snapshot and afterFiles the newest-first rescan. With no
     * snapshot, the newest file wins; otherwise the first file not in the snapshot by File.equals
     * is returned. For before [a.apk] and after [b.apk, a.apk], b.apk comes back. An empty rescan,
     * or one with no new file, gives null.
     */
    public final File findFirstNewFile(List<File> beforeFiles, List<File> afterFiles) {
        if ((beforeFiles == null || beforeFiles.size() == 0) && afterFiles != null && afterFiles.size() > 0) {
            return afterFiles.get(0);
        }

        if (beforeFiles != null && afterFiles != null && afterFiles.size() > 0) {
            for (File afterFile : afterFiles) {
                if (!beforeFiles.contains(afterFile)) {
                    return afterFile;
                }
            }
        }

        return null;
    }

    /**
     * 获取apk的文件的包名
     *
     * @param apkFile apk文件路径
     * @return apk文件包名
     */
    public String getPackageNameFromPath(String apkFile) {
        return getPackageNameFromApk(new File(apkFile));
    }

    /**
     * Reads the package name through PackageManager.getPackageArchiveInfo; a missing path, a
     * folder, or any exception while reading, such as from a null PackageInfo, yields null.
     */
    public String getPackageNameFromApk(File apkFile) {
        if (apkFile != null && apkFile.exists() && apkFile.isFile()) {
            String apkPath = apkFile.getAbsolutePath();

            try {
                PackageManager pkg = AppState.getApplication().getPackageManager();
                PackageInfo info = pkg.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
                return info.packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Sets status to 0 and drops both snapshots, the version and the file name; packageName and
     * any running countdown are left as they are.
     */
    public void reset() {
        status = 0;
        apkVersion = null;
        typeThreeFiles = null;
        typeFiveFiles = null;
        fileName = null;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTypeThreeFiles(List<File> typeThreeFiles) {
        this.typeThreeFiles = typeThreeFiles;
    }

    public void setTypeFiveFiles(List<File> typeFiveFiles) {
        this.typeFiveFiles = typeFiveFiles;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static DownloadCache getInstance() {
        if (instance == null) {
            instance = new DownloadCache();
        }

        return instance;
    }
}
